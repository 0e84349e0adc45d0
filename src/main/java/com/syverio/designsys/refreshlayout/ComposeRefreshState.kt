/*
 * Holds pull-to-refresh state: an externally set refreshing flag, the trigger and maximum drag
 * distances, a swipe flag and an animated indicator offset. Drags go through dispatchScrollDelta
 * and programmatic moves through animateOffsetTo. Both run inside one MutatorMutex, so a drag at
 * UserInput priority cancels a running animation. headerState is recomputed from these values on
 * every read.
 */
package com.syverio.designsys.refreshlayout

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * 下拉刷新状态：刷新中标志由外部传入，下拉偏移由嵌套滚动和回弹动画驱动。
 *
 * @param refreshing 是否刷新中
 * @param refreshTrigger 触发刷新所需的下拉距离（px）
 * @param maxDrag 最大下拉距离（px）
 */
@Stable
class ComposeRefreshState(
    refreshing: Boolean,
    refreshTrigger: Float,
    maxDrag: Float,
) {
    /**
     * The offset starts at 0, meaning the indicator is fully hidden.
     */
    private val offsetAnimatable = Animatable(0f)
    private val mutatorMutex = MutatorMutex()

    var refreshing by mutableStateOf(refreshing)
    var refreshTrigger by mutableFloatStateOf(refreshTrigger)
    var maxDrag by mutableFloatStateOf(maxDrag)

    /** 用户是否正在拖拽 */
    var swipeInProgress by mutableStateOf(false)

    val isRefreshing: Boolean get() = refreshing

    val isSwipeInProgress: Boolean get() = swipeInProgress

    /** 指示器当前下拉偏移（px） */
    val indicatorOffset: Float get() = offsetAnimatable.value

    /** 头部状态：刷新中，或按下拉距离与触发距离比较 */
    val headerState: RefreshHeaderState
        get() = when {
            // Refreshing is checked first, so the header stays Refreshing even when pulled past
            // the trigger. With a trigger of 100, an offset of 120 gives ReleaseToRefresh and 80
            // gives PullDownToRefresh.
            isRefreshing -> RefreshHeaderState.Refreshing
            indicatorOffset >= refreshTrigger -> RefreshHeaderState.ReleaseToRefresh
            else -> RefreshHeaderState.PullDownToRefresh
        }

    /** 动画移动到指定偏移 */
    suspend fun animateOffsetTo(offset: Float) {
        mutatorMutex.mutate {
            offsetAnimatable.animateTo(offset)
        }
    }

    /** 按拖拽增量移动偏移，限制在 0..maxDrag 之间 */
    suspend fun dispatchScrollDelta(delta: Float) {
        mutatorMutex.mutate(MutatePriority.UserInput) {
            // Moves without animation and clamps. With maxDrag 300, an offset of 280 plus a delta
            // of 50 becomes 300, and a large negative delta stops at 0. A negative maxDrag is
            // treated as 0, which pins the offset at 0.
            offsetAnimatable.snapTo((offsetAnimatable.value + delta).coerceIn(0f, maxDrag.coerceAtLeast(0f)))
        }
    }
}
