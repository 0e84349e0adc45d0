/*
 * Animates the collapsible header's scroll offset between 0 (expand target) and state.headerHeight
 * (collapse target) with spring animations. expand and collapse go straight to those two ends.
 * fling first picks one end from the velocity and the current offset, then passes a scaled
 * velocity on. All three funnel into animateTo, which stores the calling coroutine's Job in
 * animationJob so that a newer call cancels and waits for the older animation before writing to
 * state. During and after each animation the offset and the expanded flag are written, and the
 * flag flips at 10% of headerHeight.
 */
package com.syverio.design.applist

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import java.util.concurrent.CancellationException
import kotlin.math.abs
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.currentCoroutineContext

class AppScrollableAnimationController(private val state: AppScrollableState) {
    /**
     * Job of the coroutine currently inside animateTo, or null when no animation holds the slot.
     */
    private var animationJob: Job? = null

    val expandAnimationSpec: AnimationSpec<Float> = spring<Float>(
        dampingRatio = 0.8f,
        stiffness = 1000f,
    )

    val collapseAnimationSpec: AnimationSpec<Float> = spring<Float>(
        dampingRatio = 0.8f,
        stiffness = 1000f,
    )

    val flingAnimationSpec: AnimationSpec<Float> = SpringSpec<Float>(
        dampingRatio = 0.8f,
        stiffness = 1000f,
    )

    suspend fun expand() {
        animateTo(0f, expandAnimationSpec)
    }

    suspend fun collapse() {
        animateTo(state.headerHeight, collapseAnimationSpec)
    }

    suspend fun fling(velocity: Float) {
        // Flings slower than 200 in either direction leave the offset where it is.
        if (abs(velocity) < 200f) return
        try {
            if (state.headerHeight <= 0f) return

            // 根据速度和当前位置决定目标状态
            val targetOffset = when {
                velocity > 1000f -> 0f  // 快速下滑，展开
                velocity < -1000f -> state.headerHeight  // 快速上滑，收起
                // Example with headerHeight 200 and offset 100: velocity 500 gives 100 < 120, so
                // the target is 0; velocity -500 gives 100 > 80, so the target is 200, and slow
                // flings snap in the direction of motion across this middle band.
                velocity > 0f && state.scrollOffset < state.headerHeight * 0.6f -> 0f  // 缓慢下滑但已经接近完全展开，展开
                velocity < 0f && state.scrollOffset > state.headerHeight * 0.4f -> state.headerHeight  // 缓慢上滑且已经接近完全收起，收起
                else -> if (state.scrollOffset < state.headerHeight * 0.5f) 0f else state.headerHeight  // 根据当前位置决定
            }

            // 如果目标位置和当前位置相同，不需要动画
            if ((targetOffset == 0f && state.scrollOffset == 0f) ||
                (targetOffset == state.headerHeight && state.scrollOffset == state.headerHeight)
            ) return

            // The spring starts with a fifth of the fling velocity, so 1500 becomes an initial
            // velocity of 300.
            animateTo(targetOffset, flingAnimationSpec, velocity * 0.2f)
        } catch (e: CancellationException) {
            // 取消异常通常是正常的，不需要特殊处理
        }
    }

    private suspend fun animateTo(
        targetValue: Float,
        spec: AnimationSpec<Float>,
        initialVelocity: Float = 0f,
    ) {
        try {
            if (state.headerHeight <= 0f) return
            // Returning here happens before animationJob is touched, so an earlier animation that
            // is still running keeps going.
            if (state.scrollOffset == targetValue) return

            // 取消之前的动画
            val currentJob = currentCoroutineContext()[Job]
            val previousJob = animationJob
            // Cancelling and joining the earlier animation keeps two animations from writing state
            // at once; the identity check stops a coroutine from cancelling itself when it
            // re-enters animateTo.
            if (previousJob != null && previousJob !== currentJob) previousJob.cancelAndJoin()
            animationJob = currentJob

            // 目标位置对应的最终展开状态
            val finalTargetState = targetValue < state.headerHeight * 0.1f

            // Each frame writes the offset; with headerHeight 200 the expanded flag turns true
            // once the value drops below 20.
            animate(
                initialValue = state.scrollOffset,
                targetValue = targetValue,
                initialVelocity = initialVelocity,
                animationSpec = spec
            ) { value, velocity ->
                // 更新滚动位置
                state.updateScrollOffset(value)

                // 在动画过程中检查是否达到展开或收起的阈值
                // 只有当状态发生变化时才更新
                val shouldBeExpanded = value < state.headerHeight * 0.1f
                // This is shouldBeExpanded != isExpanded, so updateExpandedState runs only when
                // the flag actually changes.
                if ((shouldBeExpanded && !state.isExpanded) || (!shouldBeExpanded && state.isExpanded)) {
                    state.updateExpandedState(shouldBeExpanded)
                }
            }

            // 确保最终状态被设置为目标值
            state.updateScrollOffset(targetValue)

            // 更新最终的展开状态
            state.updateExpandedState(finalTargetState)
        } catch (e: CancellationException) {
            // 取消时需要确保状态的一致性
            state.updateExpandedState(state.scrollOffset < state.headerHeight * 0.1f)
            // 必须重新抛出取消异常，否则可能导致协程无法正确终止
            throw e
        } finally {
            // The slot is cleared only if it still holds this coroutine's Job, so a newer
            // animation that took it over keeps its entry.
            if (animationJob === currentCoroutineContext()[Job]) animationJob = null
        }
    }
}
