package com.syverio.design.utils

import androidx.compose.ui.graphics.Color
import com.syverio.design.theme.AppThemeUtils
import com.skydoves.balloon.BalloonAnimation

/**
 * Balloon配置类
 * 封装所有Balloon提示的配置参数
 */
data class BalloonConfig(
    val backgroundColor: Color = AppThemeUtils.colorScheme.surface,
    val textColor: Color = AppThemeUtils.colorScheme.onSurface,
    val strokeColor: Color = AppThemeUtils.colorScheme.outline,
    val strokeWidth: Float = 1f,
    val cornerRadius: Float = 8f,
    val arrowSize: Int = 10,
    val arrowPosition: Float = 0.5f,
    val marginHorizontal: Int = 8,
    val marginVertical: Int = 8,
    val padding: Int = 12,
    val elevation: Float = 4f,
    val alpha: Float = 0.9f,
    val duration: Long = 2000L, // 显示持续时间
    val dismissWhenTouchOutside: Boolean = true,
    val dismissWhenClicked: Boolean = true,
    val showingAnimation: BalloonAnimation = BalloonAnimation.FADE,
    val dismissingAnimation: BalloonAnimation = BalloonAnimation.FADE
)
