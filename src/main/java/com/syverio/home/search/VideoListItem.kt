/*
 * Draws one full-width, 448dp-tall row for a video collection in a lazy list. A click sends an
 * OnShowAlbumDialog intent, built with true and the collection's id, to the view model through
 * handleIntent, which also receives the coroutine scope.
 */
package com.syverio.home.search

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.syverio.design.modifier.debounceClick
import com.syverio.model.video.VideoCollectionDetailResp

import kotlinx.coroutines.CoroutineScope

class VideoListItem(
    private val items: List<Any?>,
    private val vm : SearchVM,
    private val scope : CoroutineScope
) {
    @Composable
    fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // This cast throws if the entry at index is null or is not a VideoCollectionDetailResp.
        val imageItem = items[index] as VideoCollectionDetailResp
        ImageItem(
            Modifier
                .fillMaxWidth()
                .height(448.dp)
                .debounceClick {
                    handleIntent(vm, scope, SearchContract.UiIntent.OnShowAlbumDialog(true,imageItem.id))
                },
            imageItem,
        )
    }
}
