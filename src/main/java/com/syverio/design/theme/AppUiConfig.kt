package com.syverio.design.theme

import androidx.compose.material3.Typography

/**
 * 整体主题配置
 *
 * @param typography 字体模板
 * @param spacing 间距配置
 * @param radius 圆角配置
 * @param elevation 阴影配置
 * @param animation 动画配置
 * @param shapes 组件形状主题配置
 */
data class AppUiConfig(
    val typography: Typography,
    val spacing: AppSpacing,
    val radius: AppRadius,
    val elevation: AppElevation,
    val animation: AppAnimation,
    val shapes: AppShapes,
)
