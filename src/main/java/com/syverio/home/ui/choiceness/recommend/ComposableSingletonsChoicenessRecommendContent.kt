package com.syverio.home.ui.choiceness.recommend

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import com.syverio.businessui.state.ReachEnd

// Shared composable lambda for the end-of-list item of the recommend grid
object `ComposableSingletons$ChoicenessRecommendContentKt` {
    /**
     * Stored once on an object, so every use shares one lambda instance.
     */
    internal val lambda_1: @Composable LazyStaggeredGridItemScope.() -> Unit = {
        ReachEnd()
    }
}
