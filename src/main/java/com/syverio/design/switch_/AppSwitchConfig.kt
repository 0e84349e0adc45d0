package com.syverio.design.switch_

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.SpringSpec

/**
 * 开关配置
 */
data class AppSwitchConfig(
    val size: AppSwitchSize = AppSwitchSize.Medium,
    val colors: AppSwitchColors = AppSwitchColors(),
    val animationSpec: AnimationSpec<Float> = 
        SpringSpec(dampingRatio = 0.8f, stiffness = 300f)
)
