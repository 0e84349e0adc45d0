package com.syverio.design.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * 顶栏操作按钮
 */
sealed class TopBarAction {
    /**
     * 图标按钮
     */
    data class Icon(
        val icon: ImageVector,
        val contentDescription: String? = null,
        val onClick: () -> Unit,
        val enabled: Boolean = true,
        val badge: TopBarBadge? = null,
    ) : TopBarAction()
    
    /**
     * 文字按钮
     */
    data class Text(
        val text: String,
        val onClick: () -> Unit,
        val enabled: Boolean = true,
        val badge: TopBarBadge? = null,
    ) : TopBarAction()
    
    /**
     * 自定义内容
     */
    data class Custom(
        val content: @Composable () -> Unit
    ) : TopBarAction()
}
