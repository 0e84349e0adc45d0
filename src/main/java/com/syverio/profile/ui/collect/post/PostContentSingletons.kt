/*
 * Gives one shared staggered-grid item lambda that draws the NoData placeholder.
 */
package com.syverio.profile.ui.collect.post

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import com.syverio.businessui.state.NoData

internal val noDataItem: @Composable LazyStaggeredGridItemScope.() -> Unit = {
    NoData()
}
