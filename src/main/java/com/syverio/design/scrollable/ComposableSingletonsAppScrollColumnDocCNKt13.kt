package com.syverio.design.scrollable

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 吸顶功能文档段落的内容：说明、示例代码和补充说明。
 */
internal val ComposableSingletonsAppScrollColumnDocCNKt13: @Composable ColumnScope.() -> Unit = {

    Text(
        text = "吸顶功能允许在滚动时将某些项目固定在屏幕顶部，直到下一个吸顶项到达。"
        
    )
    CodeBlock(

        code = "AppScrollColumn(\n" +
            "    state = scrollState,\n" +
            "    stickyHeadersEnabled = true  // 启用吸顶功能\n" +
            ") {\n" +
            "    // 添加吸顶头\n" +
            "    stickyHeader {\n" +
            "        Text(\n" +
            "            text = \"第一组\",\n" +
            "            modifier = Modifier\n" +
            "                .fillMaxWidth()\n" +
            "                .background(MaterialTheme.colorScheme.primaryContainer)\n" +
            "                .padding(16.dp)\n" +
            "        )\n" +
            "    }\n" +
            "    \n" +
            "    // 添加普通项目\n" +
            "    items(5) { index ->\n" +
            "        Text(\"项目 index\")\n" +
            "    }\n" +
            "    \n" +
            "    // 另一个吸顶头\n" +
            "    stickyHeader {\n" +
            "        Text(\n" +
            "            text = \"第二组\",\n" +
            "            modifier = Modifier\n" +
            "                .fillMaxWidth()\n" +
            "                .background(MaterialTheme.colorScheme.primaryContainer)\n" +
            "                .padding(16.dp)\n" +
            "        )\n" +
            "    }\n" +
            "}"
        
    )
    Text(
        text = "当滚动时，吸顶头会固定在屏幕顶部。如果有多个吸顶头，当下一个吸顶头到达时，前一个会被顶上去，实现平滑的过渡效果。" ,
        modifier = Modifier.padding(top = 8.dp)
    )

}
