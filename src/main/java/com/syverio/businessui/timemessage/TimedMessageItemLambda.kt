/*
 * Shows one timed message as a lazy list item, wrapped in an animation chosen by the message's
 * animation type. Each call takes the message at the given index of items and staggers its delay
 * by its position in messages. One MutableTransitionState per message id starts hidden and is
 * shared by two effects and the chosen wrapper: one effect gets the delay, the other gets the exit
 * flag and onMessageExpired.
 */
package com.syverio.businessui.timemessage

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember

/**
 * 时间消息项Lambda
 */
class TimedMessageItemLambda(
    private val messages: List<TimedMessage>,
    private val items: List<TimedMessage>,
    private val animationDelayPerItem: Long,
    private val enterAnimation: Boolean,
    private val exitAnimation: Boolean,
    private val onMessageExpired: (TimedMessage) -> Unit,
    private val itemContent: @Composable (TimedMessage) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items; if the message is missing from messages, indexOf gives
        // -1 and the delay turns negative. For example, position 2 with 100 ms per item waits 200
        // ms.
        val message = items[index]

        // 按消息在列表中的位置计算动画延迟，确保顺序动画
        val animationDelay = messages.indexOf(message) * animationDelayPerItem

        // 用于控制项目的进入和退出动画
        val visibleState = remember(message.id) {
            // Keying remember on the id keeps this state across recompositions and index shifts,
            // and builds a new one only for a new id.
            MutableTransitionState(false).apply {
                targetState = false
            }
        }

        // 延迟进入动画，保持添加顺序
        LaunchedEffect(message.id) {
            // Both effects are keyed on the id, so they restart only when a different message
            // lands here, and they run side by side on the same state.
            timedMessageDelayEffect(animationDelay, visibleState)
        }

        // 监听过期状态，提前触发退出动画
        LaunchedEffect(message.id) {
            timedMessageExpiryEffect(
                message,
                exitAnimation,
                visibleState,
                onMessageExpired
            )
        }

        // 根据消息类型选择不同的动画包装器
        when (message.animationType) {
            // The when covers all four enum values.
            MessageAnimationType.DEFAULT -> DefaultMessageAnimation(
                message = message,
                visibleState = visibleState,
                enterAnimation = enterAnimation,
                exitAnimation = exitAnimation
            ) {
                timedMessageDefaultContent(itemContent, message)
            }

            MessageAnimationType.HIGHLIGHT -> HighlightMessageAnimation(
                message = message,
                visibleState = visibleState,
                enterAnimation = enterAnimation,
                exitAnimation = exitAnimation
            ) {
                timedMessageHighlightContent(itemContent, message)
            }

            MessageAnimationType.GOAL -> GoalMessageAnimation(
                message = message,
                visibleState = visibleState,
                enterAnimation = enterAnimation,
                exitAnimation = exitAnimation
            ) {
                timedMessageGoalContent(itemContent, message)
            }

            MessageAnimationType.SLIDE -> SlideMessageAnimation(
                message = message,
                visibleState = visibleState,
                enterAnimation = enterAnimation,
                exitAnimation = exitAnimation
            ) {
                timedMessageSlideContent(itemContent, message)
            }
        }
    }
}
