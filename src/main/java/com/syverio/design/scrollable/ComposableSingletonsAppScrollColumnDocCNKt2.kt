package com.syverio.design.scrollable

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * 自定义布局参数小节的内容：说明和示例代码。
 */
internal val ComposableSingletonsAppScrollColumnDocCNKt2: @Composable ColumnScope.() -> Unit = {

    Text(
        text = "AppScrollColumn 支持自定义布局参数，如垂直排列方式、水平对齐等。"
        
    )
    CodeBlock(

        code = "AppScrollColumn(\n" +
            "    verticalArrangement = Arrangement.spacedBy(8.dp),\n" +
            "    horizontalAlignment = Alignment.CenterHorizontally,\n" +
            "    contentPadding = PaddingValues(16.dp),\n" +
            "    reverseLayout = false,  // 是否反转布局\n" +
            "    userScrollEnabled = true  // 是否允许用户滚动\n" +
            ") {\n" +
            "    // 列表内容...\n" +
            "}"
        
    )

}
