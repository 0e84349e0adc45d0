package com.syverio.home.ui.square

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import com.syverio.businessui.state.ReachEnd

// Staggered grid item that shows the reach-end indicator with its default arguments.
internal val lambda1: @Composable LazyStaggeredGridItemScope.() -> Unit = {
    ReachEnd()
}
