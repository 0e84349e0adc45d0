package com.syverio.bookshelf.ui

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import com.syverio.businessui.state.Loading
import com.syverio.businessui.state.ReachEnd

/**
 * Neither lambda captures anything, so one stored instance of each can be shared by every grid
 * that uses it.
 */
internal object ComposableSingletons {
    // Grid item shown while more content is loading
    internal val lambda_1: @Composable LazyStaggeredGridItemScope.() -> Unit = {
        Loading()
    }

    // Grid item shown when the end of the list is reached
    internal val lambda_2: @Composable LazyStaggeredGridItemScope.() -> Unit = {
        ReachEnd()
    }
}
