package com.syverio.design.menu

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * 菜单项数据模型
 */
data class MenuItem(
    val text: String,
    val icon: ImageVector? = null,
    val selected: Boolean = false,
    val enabled: Boolean = true,
    val onClick: () -> Unit = {},
    val subItems: List<MenuItem> = emptyList()
)
