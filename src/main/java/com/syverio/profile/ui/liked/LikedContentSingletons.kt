/*
 * Defines one top-level staggered-grid item lambda that renders Loading, so every use shares the
 * same instance.
 */
package com.syverio.profile.ui.liked

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import com.syverio.businessui.state.Loading

internal val loadingItem: @Composable LazyStaggeredGridItemScope.() -> Unit = {
    Loading()
}
