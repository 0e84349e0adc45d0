/*
 * Turns nested-scroll drag events into indicator movement on a ComposeRefreshState and calls
 * onRefresh when a drag is released past refreshTrigger. Downward drag left over after the child
 * has scrolled pulls the indicator down, while upward drag first retracts a visible indicator
 * before the child gets any. Each delta is applied in a coroutine launched on coroutineScope, so
 * the state changes after the consumed offset is returned. Nothing is consumed while disabled or
 * refreshing, and flings are never consumed.
 */
package com.syverio.designsys.refreshlayout

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ComposeRefreshNestedScrollConnection(
    private val state: ComposeRefreshState,
    private val coroutineScope: CoroutineScope,
    private val onRefresh: () -> Unit
) : NestedScrollConnection {

    /**
     * When false, both scroll callbacks consume nothing, but onPreFling still checks the trigger.
     */
    var enabled: Boolean = true

    /**
     * The threshold that must be reached to trigger a refresh.
     */
    var refreshTrigger: Float = 0f

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        if (!enabled) {
            return Offset.Zero
        }

        // Do not consume nested scroll while refreshing.
        if (state.isRefreshing) {
            return Offset.Zero
        }

        if (source == NestedScrollSource.Drag) {
            // Example: indicatorOffset 30 and available.y -50 consumes -30, leaving -20 for the
            // child.
            if (available.y < 0 && state.indicatorOffset > 0) {
                // user is scrolling up.
                val consume = Offset(0f, consumeAvailableOffset(available.y))
                coroutineScope.launch {
                    state.dispatchScrollDelta(consume.y)
                }
                return consume
            }
        }

        return Offset.Zero
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        if (!enabled) {
            return Offset.Zero
        }

        // Do not consume nested scroll while refreshing.
        if (state.isRefreshing) {
            return Offset.Zero
        }

        if (source == NestedScrollSource.Drag) {
            if (available.y > 0) {
                // user is swiping down
                state.swipeInProgress = true
                coroutineScope.launch {
                    state.dispatchScrollDelta(available.y)
                }
                return Offset(0f, available.y)
            }
        }

        return Offset.Zero
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        // user is no longer swiping
        state.swipeInProgress = false

        if (!state.isRefreshing && state.indicatorOffset >= refreshTrigger) {
            onRefresh()
        }
        // Returning zero leaves the whole fling velocity to the child.
        return Velocity.Zero
    }

    /**
     * Returns a non-positive delta, clamped so the offset never drops below zero.
     */
    private fun consumeAvailableOffset(available: Float): Float {
        return if (available <= 0 && state.indicatorOffset > 0) {
            val newOffset = (state.indicatorOffset + available).coerceAtLeast(0f)
            newOffset - state.indicatorOffset
        } else {
            0f
        }
    }
}
