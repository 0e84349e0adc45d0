/*
 * Lets a header above a list take vertical nested scroll and fling by moving state.scrollOffset
 * within 0 to headerHeight. Upward movement (negative y) collapses the header before the list
 * scrolls. Downward movement expands it only when the strategy allows, both before the list
 * scrolls and with the list's leftover delta afterwards. Flings that can still move the header go
 * to onFling and are reported as fully consumed. Every callback first yields to
 * shouldInterceptScroll and does nothing while headerHeight is not positive.
 */
package com.syverio.design.applist

import android.util.Log
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import com.syverio.design.applist.strategy.ListScrollCheckStrategy

/**
 * onFling receives the y velocity of each fling this connection claims, and debug turns on logcat
 * traces.
 */
class AppScrollableNestedConnection(
    private val state: AppScrollableState,
    private val onFling: (Float) -> Unit,
    private val scrollCheckStrategy: ListScrollCheckStrategy,
    private val debug: Boolean = false,
) : NestedScrollConnection {

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        if (scrollCheckStrategy.shouldInterceptScroll()) {
            return Offset.Zero
        }

        // Without a positive header height there is no range to clamp into, so nothing is
        // consumed.
        if (state.headerHeight <= 0f) return Offset.Zero

        return when {
            // 向上滚动时，先处理标题栏折叠
            available.y < 0 && state.scrollOffset < state.headerHeight &&
                    scrollCheckStrategy.shouldAllowHeaderCollapse() -> {
                if (debug) {
                    Log.d("AppScroll", "向上滚动: 处理折叠, offset=${state.scrollOffset}")
                }

                val oldOffset = state.scrollOffset
                // Subtracting y turns a 30px upward drag (y = -30) into a 30px larger offset, and
                // coerceIn keeps the result within 0 to headerHeight.
                val newOffset = (state.scrollOffset - available.y)
                    .coerceIn(0f, state.headerHeight)
                // The consumed value has the same sign as available: with height 200, offset 190
                // and y = -30, the new offset is 200, consumed is -10, and -20 is left for the
                // list.
                val consumedY = -(newOffset - oldOffset)

                if (state.scrollOffset != newOffset) {
                    state.updateScrollOffset(newOffset)
                    // The old offset is passed because state already holds the new one.
                    updateExpandedState(oldOffset, newOffset)
                }

                Offset(0f, consumedY)
            }
            // 向下滚动时，一定要列表滚动到顶部了才可以处理
            available.y > 0 && state.scrollOffset > 0f -> {
                val allowExpand = scrollCheckStrategy.shouldAllowHeaderExpand()

                if (debug) {
                    Log.d("AppScroll", "向下滚动: 允许展开=$allowExpand, offset=${state.scrollOffset}")
                }

                // When expanding is not allowed, the list receives the whole delta.
                if (!allowExpand) {
                    return Offset.Zero
                }

                val oldOffset = state.scrollOffset
                val newOffset = (state.scrollOffset - available.y).coerceIn(0f, state.headerHeight)
                val consumedY = -(newOffset - oldOffset)

                if (state.scrollOffset != newOffset) {
                    state.updateScrollOffset(newOffset)
                    updateExpandedState(oldOffset, newOffset)
                }

                Offset(0f, consumedY)
            }

            else -> Offset.Zero
        }
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        if (scrollCheckStrategy.shouldInterceptScroll()) {
            return Offset.Zero
        }

        if (state.headerHeight <= 0f) return Offset.Zero

        if (available.y == 0f) {
            return Offset.Zero
        }

        // Only a downward remainder is used here, and only while the header is not fully expanded;
        // upward leftovers are ignored.
        if (available.y <= 0f || state.scrollOffset <= 0f) {
            return Offset.Zero
        }

        if (!scrollCheckStrategy.shouldAllowHeaderExpand()) {
            return Offset.Zero
        }

        if (debug) {
            Log.d("AppScroll", "onPostScroll: 处理剩余的下拉事件")
        }

        val oldOffset = state.scrollOffset
        val newOffset = (state.scrollOffset - available.y).coerceIn(0f, state.headerHeight)
        val consumedY = -(newOffset - oldOffset)

        if (state.scrollOffset != newOffset) {
            state.updateScrollOffset(newOffset)
            updateExpandedState(oldOffset, newOffset)
        }

        return Offset(0f, consumedY)
    }

    private fun updateExpandedState(oldOffset: Float, newOffset: Float) {
        // With height 200 the threshold is 20: moving from 25 to 15 sets expanded to true, while
        // 15 to 5 makes no call.
        val threshold = state.headerHeight * 0.1f
        val oldExpanded = oldOffset < threshold
        val newExpanded = newOffset < threshold
        if (oldExpanded != newExpanded) {
            state.updateExpandedState(newExpanded)
        }
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        if (scrollCheckStrategy.shouldInterceptScroll()) {
            return Velocity.Zero
        }

        if (state.headerHeight <= 0f) return Velocity.Zero

        // These conditions mirror onPreScroll, so a fling is claimed only when the header can
        // still move in its direction.
        val shouldHandle = when {
            available.y < 0 && state.scrollOffset < state.headerHeight &&
                    scrollCheckStrategy.shouldAllowHeaderCollapse() -> true

            available.y > 0 && state.scrollOffset > 0f &&
                    scrollCheckStrategy.shouldAllowHeaderExpand() -> true

            else -> false
        }

        if (debug && shouldHandle) {
            Log.d("AppScroll", "onPreFling: 处理快速滑动 velocity=${available.y}")
        }

        // Returning available consumes the whole velocity, so the list gets no fling; onFling is
        // not suspending, so this returns without waiting for the header to move.
        return if (shouldHandle) {
            onFling(available.y)
            available
        } else Velocity.Zero
    }

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        if (scrollCheckStrategy.shouldInterceptScroll()) {
            return Velocity.Zero
        }

        if (state.headerHeight <= 0f) return Velocity.Zero

        // After the list's own fling, only leftover downward velocity can reopen the header; there
        // is no collapse case here.
        val shouldHandle = available.y > 0 && state.scrollOffset > 0f &&
                scrollCheckStrategy.shouldAllowHeaderExpand()

        if (debug && shouldHandle) {
            Log.d("AppScroll", "onPostFling: 处理剩余的快速滑动 velocity=${available.y}")
        }

        return if (shouldHandle) {
            onFling(available.y)
            available
        } else Velocity.Zero
    }
}
