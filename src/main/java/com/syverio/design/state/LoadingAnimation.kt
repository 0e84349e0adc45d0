package com.syverio.design.state

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut

/**
 * 加载状态的动画效果配置
 */
data class LoadingAnimation(
    val enter: EnterTransition = fadeIn() + scaleIn(),
    val exit: ExitTransition = fadeOut() + scaleOut(),
    val duration: Int = 1000, // 动画持续时间
    val delay: Int = 0 // 动画延迟
)
