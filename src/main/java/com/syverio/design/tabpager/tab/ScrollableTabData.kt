/*
 * Keeps the horizontal scroll position in step with the selected tab. After each layout, onLaidOut
 * compares the selected index with the last one it saw. When the index has changed, it computes an
 * offset that centers that tab and animates the shared ScrollState there inside the given
 * coroutine scope.
 */
package com.syverio.design.tabpager.tab

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScrollableTabData(
    private val scrollState: ScrollState,
    private val coroutineScope: CoroutineScope
) {
    private var selectedTab: Int? = null

    fun onLaidOut(
        density: Density,
        edgeOffset: Int,
        tabPositions: List<TabPosition>,
        selectedTab: Int,
    ) {
        // The index is stored before the bounds check, so an out-of-range index is remembered and
        // is not retried on the next layout.
        if (this.selectedTab != selectedTab) {
            this.selectedTab = selectedTab
            tabPositions.getOrNull(selectedTab)?.let { position ->
                // 计算位置执行滚动动画
                val targetOffset = calculateTabOffset(position, density, edgeOffset, tabPositions)
                // Skips the launch when the scroll position is already at the target.
                if (scrollState.value != targetOffset) {
                    coroutineScope.launch {
                        scrollState.animateScrollTo(targetOffset, TabAnimationSpec.scrollSpec)
                    }
                }
            }
        }
    }

    private fun calculateTabOffset(
        tabPosition: TabPosition,
        density: Density,
        edgeOffset: Int,
        tabPositions: List<TabPosition>
    ): Int {
        val totalTabRowWidth = with(density) { tabPositions.last().right.roundToPx() } + (edgeOffset * 2)
        val visibleWidth = totalTabRowWidth - scrollState.maxValue
        val tabOffset = with(density) { tabPosition.left.roundToPx() }
        val tabWidth = with(density) { tabPosition.width.roundToPx() }
        val centeredTabOffset = tabOffset - (visibleWidth - tabWidth) / 2

        val availableSpace = (totalTabRowWidth - visibleWidth).coerceAtLeast(0)
        // For example, with a visible width of 300 and a tab at 400 that is 100 wide, and
        // edgeOffset 0, the offset is 400 - (300 - 100) / 2 = 300. It is then clamped to
        // 0..maxValue.
        return (centeredTabOffset + edgeOffset).coerceIn(0, availableSpace)
    }
}
