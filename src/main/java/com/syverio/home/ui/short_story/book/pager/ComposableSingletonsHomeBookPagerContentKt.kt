package com.syverio.home.ui.short_story.book.pager

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.syverio.businessui.state.Loading
import com.syverio.businessui.state.ReachEnd

/**
 * Each footer lambda is stored once here, so every use shares one instance instead of building a
 * new one.
 */
internal object `ComposableSingletons$HomeBookPagerContentKt` {
    // List footer shown while the next page is loading
    internal val `lambda-1`: @Composable LazyItemScope.() -> Unit = {
        Loading()
    }

    // List footer shown once no more pages are available
    internal val `lambda-2`: @Composable LazyItemScope.() -> Unit = {
        ReachEnd()
    }
}
