package com.syverio.home.ui.choiceness.latest

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import com.syverio.businessui.state.ReachEnd

// Grid item shown once the list has no more pages to load.
@Suppress("ktlint")
internal val `lambda-1`: @Composable (LazyStaggeredGridItemScope.() -> Unit) = {
    ReachEnd()
}
