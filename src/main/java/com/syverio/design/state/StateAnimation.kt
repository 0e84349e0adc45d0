/*
 * Pairs a Compose enter transition with its matching exit transition, and the companion factories
 * build preset pairs from them. Each preset feeds one parameter into both directions, so the exit
 * mirrors the entrance.
 */
package com.syverio.design.state

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally

/**
 * 状态动画配置
 */
data class StateAnimation(
    val enter: EnterTransition,
    val exit: ExitTransition
) {
    companion object {
        /**
         * 淡入淡出动画
         */
        fun fade(): StateAnimation {
            return StateAnimation(
                enter = fadeIn(),
                exit = fadeOut()
            )
        }
        
        /**
         * 滑动动画
         */
        fun slide(
            initialOffsetX: Int = 100
        ): StateAnimation {
            // The lambdas ignore the full width they receive, so this is a fixed pixel offset:
            // with 100, content enters from 100px right and exits 100px left.
            return StateAnimation(
                enter = slideInHorizontally { initialOffsetX },
                exit = slideOutHorizontally { -initialOffsetX }
            )
        }
        
        /**
         * 缩放动画
         */
        fun scale(
            initialScale: Float = 0.8f
        ): StateAnimation {
            // One value is both the enter start and the exit target: 0.8 grows 0.8→1 in and
            // shrinks 1→0.8 out.
            return StateAnimation(
                enter = scaleIn(initialScale = initialScale),
                exit = scaleOut(targetScale = initialScale)
            )
        }
        
        /**
         * 淡入淡出 + 缩放
         */
        fun fadeScale(
            initialScale: Float = 0.95f
        ): StateAnimation {
            // The plus operator merges transitions so fade and scale run together.
            return StateAnimation(
                enter = fadeIn() + scaleIn(initialScale = initialScale),
                exit = fadeOut() + scaleOut(targetScale = initialScale)
            )
        }
    }
}
