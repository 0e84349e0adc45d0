/*
 * Draws the episode row for one list index and passes that row's item to onItemClick when it is
 * clicked.
 */
package com.syverio.hot.collection

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.syverio.model.video.VideoCollectionResp

/**
 * itemsIndexed 的选集条目内容
 */
class AnthologyItemContent(
    private val items: List<VideoCollectionResp.VideoCollectionItemResp>,
    private val selectedEpisode: Int,
    private val onItemClick: (VideoCollectionResp.VideoCollectionItemResp) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // The number comes from the index but selection comes from sortOrder: index 2 shows 3 and
        // is selected only if its sortOrder equals selectedEpisode.
        AnthologyItem(
            position = index + 1,
            item = item,
            selected = (selectedEpisode == item.sortOrder)
        ) { onItemClick(item) }
    }
}
