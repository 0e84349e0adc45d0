package com.syverio.design.switch_

import androidx.compose.ui.graphics.Color
import com.syverio.design.theme.AppThemeUtils

/**
 * 开关颜色配置
 */
data class AppSwitchColors(
    val checkedThumb: Color = Color.White,
    val uncheckedThumb: Color = Color.White,
    val checkedTrack: Color = AppThemeUtils.colorScheme.primary,
    val uncheckedTrack: Color = Color(0xFFE9E9EA),
    val disabledThumb: Color = Color.White,
    val disabledTrack: Color = Color(0xFFE9E9EA).copy(alpha = 0.6f)
)
