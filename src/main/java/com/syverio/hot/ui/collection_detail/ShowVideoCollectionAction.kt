/*
 * Opens the collection for the episode selected in the UI state; if that episode or its
 * recommendation data is missing, it logs an error and does nothing.
 */
package com.syverio.hot.ui.collection_detail

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.State
import com.syverio.common.util.logE
import com.syverio.runtime.nav.IAppExternalNavigator

internal class ShowVideoCollectionAction(private val columnScope: ColumnScope, private val navigator: IAppExternalNavigator, private val uiState: State<VideoCollectionDetailContract.UiState>): () -> Unit {
    override fun invoke() {
        // Finds the first video whose sortOrder equals selectedEpisode; a null data, a null
        // videoList or no match all give null.
        val currentPlayVideo = uiState.value.data?.videoList?.find {
            it.sortOrder == uiState.value.selectedEpisode
        }
        if (currentPlayVideo?.recommendV2Dto == null) {
            columnScope.logE("VideoCollectionDetailScreen", "数据为空，不能跳转视频合集")
            return
        }
        // The video's own sortOrder and collectionId are used, so the collection opens at the same
        // episode.
        navigator.navigateToVideoCollection(
            episode = currentPlayVideo.sortOrder,
            collectionId = currentPlayVideo.collectionId
        )
    }
}
