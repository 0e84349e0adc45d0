/*
 * Opens the image preview for a grid cell, reading the album state at click time to build the
 * preview list and its starting page.
 */
package com.syverio.home.ui.album

import androidx.compose.runtime.State
import com.syverio.model.video.VideoCollectionResp
import com.syverio.runtime.nav.IAppExternalNavigator

internal class AlbumImageClick(
    private val externalNavigator: IAppExternalNavigator,
    private val index: Int,
    private val uiState: State<KocAlbumContract.UiState>
) : (VideoCollectionResp.VideoCollectionItemResp) -> Unit {
    override fun invoke(item: VideoCollectionResp.VideoCollectionItemResp) {
        val currentState = uiState.value
        val data = currentState.data

        // Records without a first image URL are dropped, so the list can be shorter than
        // videoList.
        val previewUrls = data?.videoList?.mapNotNull { record ->
            record.auto?.imgs?.firstOrNull()?.imgUrl
        } ?: emptyList()
        // Counts only image-bearing records before index so the page matches the filtered list;
        // with records [url, none, url] and index 2 the page is 1.
        val previewPage = data?.videoList?.take(index)?.count { record ->
            record.auto?.imgs?.firstOrNull()?.imgUrl != null
        } ?: 0
        externalNavigator.navigateToImagePreview(
            imgList = previewUrls,
            currentPage = previewPage
        )
    }
}
