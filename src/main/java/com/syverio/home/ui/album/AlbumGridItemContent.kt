/*
 * Renders one cell of the album's staggered grid by casting the item at the given index to a video
 * collection item and showing it as an image with a per-index click handler.
 */
package com.syverio.home.ui.album

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.syverio.model.video.VideoCollectionResp
import com.syverio.runtime.nav.IAppExternalNavigator

/**
 * 列表项内容适配器
 */
private class AlbumGridItemContent(
    private val items: List<*>,
    private val uiState: State<KocAlbumContract.UiState>,
    private val externalNavigator: IAppExternalNavigator
) : @Composable (LazyStaggeredGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyStaggeredGridItemScope, index: Int) {
        // Every element of items must be a VideoCollectionItemResp; any other type at this index
        // throws ClassCastException.
        val imageRecord = items[index] as VideoCollectionResp.VideoCollectionItemResp
        // Keyed on the state holder, navigator and index, so recompositions reuse one handler
        // until one of these changes.
        val albumImageClick = remember(uiState, externalNavigator, index) {
            AlbumImageClick(externalNavigator, index, uiState)
        }
        ImageItem(resp = imageRecord, onClick = albumImageClick)
    }
}
