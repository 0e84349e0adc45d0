/*
 * Draws the staggered grid's paging footer, which shows a loading indicator only when the list
 * already holds data.
 */
package com.syverio.home.ui.square

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.syverio.businessui.state.Loading

internal class LoadingFooter(private val uiState: State<HomeSquareContract.UiState>) {
    @Composable
    operator fun invoke(item: LazyStaggeredGridItemScope) {
        // An empty data list draws nothing, so no spinner appears while there are no posts.
        if (uiState.value.data.isNotEmpty()) Loading()
    }
}
