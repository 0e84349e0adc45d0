/*
 * Final section body: two Text paragraphs pointing readers to the demo screens that hold complete
 * examples. The second paragraph gets 8.dp top padding to set it apart from the first.
 */
package com.syverio.design.scrollable

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp

internal val FullExampleContent: @Composable ColumnScope.() -> Unit = {
    Text(
        "查看 AppScrollColumnTabDemo 以获取完整的示例代码，包含基础用法、吸顶组件、折叠项目和综合示例。"
    )

    Text(
        "您也可以参考 AppScrollColumnDemo 中的示例，了解更多高级用法。",
        modifier = Modifier.padding(top = 8.dp)
    )
}
