/*
 * Suspends until the staggered grid jumps to its first item, without animation.
 */
package com.syverio.book_store.search

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState

suspend fun scrollListToTop(state: LazyStaggeredGridState) {
    state.scrollToItem(0)
}
