/*
 * Jumps the staggered grid straight to item 0, with no scroll animation.
 */
package com.syverio.home.ui.square

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState

/**
 * 滚动到列表顶部，在协程中调用。
 * 示例：`coroutineScope.launch { scrollToTop(listState) }`.
 */
internal suspend fun scrollToTop(state: LazyStaggeredGridState) {
    state.scrollToItem(0)
}
