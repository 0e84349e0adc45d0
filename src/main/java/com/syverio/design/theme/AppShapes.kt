package com.syverio.design.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape

/**
 * 组件形状主题配置，圆角取自 [AppRadius]
 *
 * @param small 小组件（按钮、输入框、标签）
 * @param medium 中组件（卡片、搜索框）
 * @param extraLarge 特大组件（底部弹窗等）
 */
data class AppShapes(
    val small: Shape = RoundedCornerShape(AppRadius().small),
    val medium: Shape = RoundedCornerShape(AppRadius().medium),
    val extraLarge: Shape = RoundedCornerShape(AppRadius().extraLarge),
)
