/*
 * Renders the red button's label, switching between two fixed strings according to a caller-owned
 * expanded flag.
 */
package com.syverio.design.floating

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * 红色按钮标签类
 * 用于显示红色按钮的文本标签
 */
internal class RedButtonLabel(private val redButtonExpanded: MutableState<Boolean>) {
    /**
     * 创建红色按钮标签内容
     * 根据按钮展开状态显示不同文本
     */
    @Composable
    fun RowScope.Content() {
        // Reading the flag's value here means any write to that state recomposes this text.
        Text(if (redButtonExpanded.value) "收起红色按钮" else "展开红色按钮")
    }
}
