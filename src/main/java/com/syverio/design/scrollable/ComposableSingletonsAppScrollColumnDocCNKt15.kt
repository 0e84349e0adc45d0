package com.syverio.design.scrollable

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 滚动监听文档段落的内容：说明、示例代码和补充说明。
 */
internal val ComposableSingletonsAppScrollColumnDocCNKt15: @Composable ColumnScope.() -> Unit = {

    Text(
        text = "AppScrollColumn 提供了强大的滚动监听功能，可以跟踪滚动位置和方向，还支持设置滚动阈值，在达到特定滚动百分比时触发回调。"
        
    )
    CodeBlock(

        code = "// 创建带有阈值的滚动状态\n" +
            "val scrollState = rememberAppScrollColumnState(\n" +
            "    thresholds = listOf(0.25f, 0.5f, 0.75f)  // 设置在25%、50%、75%处触发\n" +
            ")\n" +
            "\n" +
            "AppScrollColumn(\n" +
            "    state = scrollState,\n" +
            "    onScrollPositionChanged = { position, maxPosition ->\n" +
            "        // 滚动位置变化回调\n" +
            "        val percentage = if (maxPosition > 0) \n" +
            "            position / maxPosition else 0f\n" +
            "        Log.d(\"Scroll\", \"当前滚动位置: percentage\")\n" +
            "    },\n" +
            "    onThresholdReached = { index, threshold ->\n" +
            "        // 达到阈值的回调\n" +
            "        Log.d(\"Threshold\", \"达到阈值 threshold (索引: index)\")\n" +
            "    }\n" +
            ") {\n" +
            "    // 列表内容...\n" +
            "}"
        
    )
    Text(
        text = "通过 onScrollPositionChanged 和 onThresholdReached 回调，您可以实现进度指示器、懒加载、动态UI变化等功能。" ,
        modifier = Modifier.padding(top = 8.dp)
    )

}
