package com.syverio.design.navigation

/**
 * 外部控制所需的配置对象，提供导航项配置和样式控制
 */
data class BottomBarConfig(
    val items: List<BottomBarItem> = emptyList(),
    val showDivider: Boolean = true,
    val showLabels: Boolean = true,
    val style: BottomBarStyle = BottomBarStyle(),
)
