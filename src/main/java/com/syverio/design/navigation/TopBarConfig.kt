package com.syverio.design.navigation

import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * 顶栏配置
 */
data class TopBarConfig(
    val title: String = "",
    val subtitle: String? = null,
    val navigationIcon: ImageVector? = null,
    val navigationIconContentDescription: String? = null,
    val actions: List<TopBarAction> = emptyList(),
    val showDivider: Boolean = true,
    val elevated: Boolean = false,
    val scrollBehavior: TopAppBarScrollBehavior? = null,
    val style: TopBarStyle = TopBarStyle(),
)
