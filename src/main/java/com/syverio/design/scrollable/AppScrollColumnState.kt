/*
 * Keeps the scroll model for a column whose children report their offsets into itemPositions. It
 * wraps a ScrollState and derives scroll fraction and direction from it, and it tracks which item
 * sits at the top. Callers fill itemPositions and then call updateVisibleItemIndex, which
 * publishes the direction and offset flows and moves firstVisibleItemIndex. They call
 * checkThresholds to turn the scroll fraction into an index into thresholds. Expanded flags for
 * collapsible items live in a separate snapshot map keyed by item index, and the companion Saver
 * rebuilds the scroll value, top item, its offset and thresholds after recreation.
 */
package com.syverio.design.scrollable

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * 应用可滚动列布局状态类，用于维护滚动状态和滚动位置
 *
 * @property scrollState 滚动状态
 * @property initialVisibleItemIndex 初始可见项索引
 * @property thresholds 滚动阈值列表（滚动比例），用于确定当前激活的阈值索引
 */
class AppScrollColumnState(
    val scrollState: ScrollState,
    initialVisibleItemIndex: Int = 0,
    val thresholds: List<Float> = emptyList()
) {
    // Canonical visibility fields with initial values
    var firstVisibleItemIndex by mutableIntStateOf(initialVisibleItemIndex)
        /**
         * Written from outside only within the module; updateVisibleItemIndex moves it as the top
         * item changes.
         */
        internal set
    var firstVisibleItemScrollOffset by mutableIntStateOf(0)
        /**
         * Distance from the top item's recorded position to the scroll value at the moment that
         * item became first; the Saver's restore also sets it.
         */
        internal set

    // Container position in root coordinates
    var containerPositionInRoot by mutableFloatStateOf(0f)

    // 当前激活的阈值索引，-1表示未达到任何阈值
    var activeThresholdIndex by mutableIntStateOf(-1)
        /**
         * Set only by checkThresholds, and stays -1 when thresholds is empty.
         */
        internal set

    // Internal tracking
    val itemPositions: SnapshotStateMap<Int, Int> = mutableStateMapOf()
    /**
     * An index with no entry counts as collapsed (false) in toggleCollapsibleItem.
     */
    val collapsibleItemStates = mutableStateMapOf<Int, Boolean>()
    /**
     * StateFlow drops values equal to the current one, so several NONE results in a row reach
     * collectors once.
     */
    private val _scrollDirection = MutableStateFlow(ScrollDirection.NONE)
    val scrollDirection: Flow<ScrollDirection> = _scrollDirection
    /**
     * Starts at the scroll value at construction, so the first update compares against where the
     * state began.
     */
    private var _previousScrollOffset = scrollState.value

    // Scroll offset flow
    private val _scrollOffset = MutableStateFlow(scrollState.value)
    val scrollOffset: Flow<Int> = _scrollOffset

    // Derived information
    val scrollPosition: Float
        get() = scrollState.value.toFloat()

    val maxScrollPosition: Float
        get() = scrollState.maxValue.toFloat()

    /**
     * When maxValue is 0 because the content fits, this yields 0f; for example, value 300 of max
     * 1200 gives 0.25.
     */
    val scrollPercentage: Float
        get() = if (maxScrollPosition > 0) scrollPosition / maxScrollPosition else 0f

    val isScrollInProgress: Boolean
        get() = scrollState.isScrollInProgress

    val canScrollForward: Boolean
        get() = scrollState.canScrollForward

    val canScrollBackward: Boolean
        get() = scrollState.canScrollBackward

    // Update visible item index based on scroll position
    internal fun updateVisibleItemIndex() {
        // Until positions are recorded, the direction and offset flows are not updated either.
        if (itemPositions.isEmpty()) return

        val scrollOffset = scrollState.value
        val direction = when {
            scrollOffset > _previousScrollOffset -> ScrollDirection.DOWN
            scrollOffset < _previousScrollOffset -> ScrollDirection.UP
            else -> ScrollDirection.NONE
        }
        _scrollDirection.value = direction
        _previousScrollOffset = scrollOffset

        // Emit scroll offset
        _scrollOffset.value = scrollOffset

        // Picks the lowest item whose recorded top is at or above the scroll offset, with a slack
        // of 5. With positions {0:0, 1:400, 2:800} at offset 398, item 1 qualifies because 400 <=
        // 403, and its offset becomes -2.
        val visibleItem = itemPositions.entries
            .filter { it.value <= scrollOffset + 5 }
            .sortedByDescending { it.value }
            .firstOrNull()

        visibleItem?.let { (index, position) ->
            // Check if we need to update the index
            val indexChanged = index != firstVisibleItemIndex
            // The in-item offset is written only when the index changes, so scrolling inside the
            // same item keeps the earlier value.
            if (indexChanged) {
                firstVisibleItemIndex = index
                firstVisibleItemScrollOffset = scrollOffset - position
            }
        }
    }

    /**
     * 检查并更新激活的阈值索引
     * 当滚动百分比超过或等于某个阈值时，更新activeThresholdIndex
     */
    internal fun checkThresholds() {
        if (thresholds.isEmpty()) return

        val currentPercentage = scrollPercentage
        var newActiveIndex = -1

        // 从第一个阈值开始依次检查，遇到未达到的阈值即停止
        for (i in thresholds.indices) {
            // The scan stops at the first threshold not reached, so the list is read in ascending
            // order. For example, [0.25, 0.5, 0.75] at 0.6 gives 1, while [0.5, 0.2] at 0.3 gives
            // -1.
            if (currentPercentage >= thresholds[i]) {
                newActiveIndex = i
            } else {
                break
            }
        }

        if (newActiveIndex != activeThresholdIndex) {
            activeThresholdIndex = newActiveIndex
        }
    }

    /**
     * Scroll to specified position
     */
    suspend fun scrollToItem(index: Int, scrollOffset: Int = 0) {
        // An index with no recorded position does nothing. The target is clamped to 0..maxValue,
        // so an offset past the end stops at the bottom.
        itemPositions[index]?.let { position ->
            val targetPosition = (position + scrollOffset).coerceIn(0, scrollState.maxValue)
            scrollState.scrollTo(targetPosition)
        }
    }

    /**
     * Animate scroll to specified position
     */
    suspend fun animateScrollToItem(index: Int, scrollOffset: Int = 0) {
        itemPositions[index]?.let { position ->
            val targetPosition = (position + scrollOffset).coerceIn(0, scrollState.maxValue)
            // Suspends until the animation ends or the calling coroutine is cancelled.
            scrollState.animateScrollTo(targetPosition)
        }
    }

    /**
     * Toggle collapsible item state
     */
    fun toggleCollapsibleItem(index: Int): Boolean {
        // A missing entry reads as collapsed, so the first toggle of an index returns true.
        val newState = !(collapsibleItemStates[index] ?: false)
        collapsibleItemStates[index] = newState
        return newState
    }

    /**
     * Set collapsible item state
     */
    fun setCollapsibleItemState(index: Int, expanded: Boolean) {
        collapsibleItemStates[index] = expanded
    }

    /**
     * Set collapsible item states
     */
    fun setCollapsibleItemStates(states: Map<Int, Boolean>) {
        // Merges into the map: indexes absent from states keep their current flags.
        states.forEach { (index, isExpanded) ->
            collapsibleItemStates[index] = isExpanded
        }
    }

    /**
     * Restore collapsible item states from saved map
     */
    internal fun restoreCollapsibleItemStates(savedStates: Map<String, Boolean>) {
        // Replaces the whole map. Keys that do not parse as Int are dropped, so "3" restores index
        // 3 and "x" is skipped.
        collapsibleItemStates.clear()
        savedStates.forEach { (indexStr, isExpanded) ->
            val index = indexStr.toIntOrNull()
            if (index != null) {
                collapsibleItemStates[index] = isExpanded
            }
        }
    }

    /**
     * Clear all item positions
     */
    internal fun clearItemPositions() {
        // Afterwards updateVisibleItemIndex returns early until positions are reported again.
        itemPositions.clear()
    }

    /**
     * The save and restore lambdas share a positional layout (scroll value, first index, in-item
     * offset, thresholds as FloatArray), so they must change together. Slot 3 is read leniently
     * and gives empty thresholds when absent. itemPositions, collapsible flags and
     * containerPositionInRoot are not part of the list and start empty or at defaults after
     * restore.
     */
    companion object {
        /**
         * Saver for AppScrollColumnState
         */
        val Saver: Saver<AppScrollColumnState, *> = listSaver(
            save = { state ->
                listOf(
                    state.scrollState.value,
                    state.firstVisibleItemIndex,
                    state.firstVisibleItemScrollOffset,
                    state.thresholds.toFloatArray()
                )
            },
            restore = { savedList ->
                val scrollValue = savedList[0] as Int
                val lastVisibleIndex = savedList[1] as Int
                val lastScrollOffset = savedList[2] as Int

                val newState = AppScrollColumnState(
                    scrollState = ScrollState(scrollValue),
                    initialVisibleItemIndex = lastVisibleIndex,
                    thresholds = (savedList.getOrNull(3) as? FloatArray)?.toList() ?: emptyList()
                ).apply {
                    // Set after construction because the constructor takes no in-item offset.
                    firstVisibleItemScrollOffset = lastScrollOffset
                }
                newState
            }
        )
    }
}
