package com.syverio.home.ui.follow

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import com.syverio.businessui.state.ReachEndV2

/**
 * A Kotlin object holds this footer lambda once, so every use shares the same instance.
 */
object `ComposableSingletons$FollowContentKt` {
    // Footer item shown once the follow grid has reached its end
    internal val lambda_1: @Composable LazyStaggeredGridItemScope.() -> Unit = {
        ReachEndV2()
    }
}
