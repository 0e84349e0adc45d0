/*
 * Jumps a staggered grid back to its first item without animation.
 */
package com.syverio.home.ui.follow

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState

internal suspend fun scrollToTop(state: LazyStaggeredGridState) {
    state.scrollToItem(0)
}
