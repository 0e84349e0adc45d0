/*
 * Waits 300 ms, then jumps the grid to its first item at zero offset without animating.
 */
package com.syverio.home.ui.video_feed

import androidx.compose.foundation.lazy.grid.LazyGridState
import kotlinx.coroutines.delay

/**
 * 处理页面滚动到顶部逻辑
 */
internal suspend fun scrollGridToTop(gridState: LazyGridState) {
    delay(300)
    gridState.scrollToItem(index = 0, scrollOffset = 0)
}
