package com.syverio.design.scrollable

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * 状态持久化小节的内容：说明和示例代码。
 */
internal val ComposableSingletonsAppScrollColumnDocCNKt16: @Composable ColumnScope.() -> Unit = {

    Text(
        text = "AppScrollColumnState 内置了状态保存与恢复功能，可以在配置变化（如旋转屏幕）时保持滚动位置和折叠状态。"
        
    )
    CodeBlock(

        code = "// 在ViewModel中使用\n" +
            "class MyViewModel : ViewModel() {\n" +
            "    val scrollState = AppScrollColumnState(ScrollState(0))\n" +
            "    \n" +
            "    // 可以在这里保存状态并在需要时恢复\n" +
            "}"
        
    )

}
