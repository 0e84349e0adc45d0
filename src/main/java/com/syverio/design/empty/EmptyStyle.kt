package com.syverio.design.empty

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.syverio.design.theme.AppThemeUtils

/**
 * 空状态样式配置
 *
 * 用于配置EmptyState组件的视觉样式，包括颜色、尺寸、间距和动画。
 *
 * @property backgroundColor 背景颜色，默认为透明
 * @property contentColor 内容颜色，默认为主题的onSurface颜色
 * @property iconTint 图标颜色，默认为主题的主色
 * @property spacing 内边距，默认为16dp四周内边距
 * @property iconSize 图标大小，默认为96
 * @property maxWidth 最大宽度，默认为280
 * @property animation 动画配置，默认为EmptyAnimation的默认值
 * @property showSkeleton 是否显示骨架屏，默认为false
 * @property skeletonColor 骨架屏颜色，默认为主题onSurface颜色的10%透明度
 * @property skeletonHighlightColor 骨架屏高亮颜色，默认为主题onSurface颜色的5%透明度
 */
data class EmptyStyle(
    val backgroundColor: Color = Color.Transparent,
    val contentColor: Color = AppThemeUtils.colorScheme.onSurface,
    val iconTint: Color = AppThemeUtils.colorScheme.primary,
    val spacing: PaddingValues = PaddingValues(16.dp),
    val iconSize: Int = 96,
    val maxWidth: Int = 280,
    val animation: EmptyAnimation = EmptyAnimation(),
    val showSkeleton: Boolean = false,
    val skeletonColor: Color = AppThemeUtils.colorScheme.onSurface.copy(alpha = 0.1f),
    val skeletonHighlightColor: Color = AppThemeUtils.colorScheme.onSurface.copy(alpha = 0.05f)
)
