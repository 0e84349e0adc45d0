/*
 * Renders the yellow button's label from a caller-owned expanded flag, always drawn in black text.
 */
package com.syverio.design.floating

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

/**
 * 黄色按钮标签类
 * 用于显示黄色按钮的文本标签
 */
internal class YellowButtonLabel(private val yellowButtonExpanded: MutableState<Boolean>) {
    /**
     * 创建黄色按钮标签内容
     * 根据按钮展开状态显示不同文本，文本颜色为黑色
     */
    @Composable
    fun RowScope.Content() {
        // The flag is read during composition, so toggling it swaps between the two strings, while
        // the colour stays black in both states.
        Text(
            text = if (yellowButtonExpanded.value) "收起黄色按钮" else "展开黄色按钮",
            color = Color.Black
        )
    }
}
