/*
 * Emits a fixed 24 dp vertical spacer as one item of a lazy staggered grid. The object is called
 * like a composable function and receives the grid's item scope as its argument.
 */
package com.syverio.home.ui.album

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object KocAlbumSpacerItem {

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(scope: LazyStaggeredGridItemScope) {
        with(scope) {
            Spacer(Modifier.height(24.dp))
        }
    }

}
