/*
 * Renders one video collection from the search results as a grid cell, picking the item by index
 * from the list held by the class and passing it to the external navigator when tapped.
 */
package com.syverio.home.search

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.syverio.design.modifier.debounceClick
import com.syverio.model.video.VideoCollectionDetailResp
import com.syverio.runtime.nav.IAppExternalNavigator

class SearchVideoGridItem(
    private val items: List<VideoCollectionDetailResp>,
    private val appExternalNavigator: IAppExternalNavigator
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        // The index must lie within the bounds of items, because list indexing throws for anything
        // outside them.
        val item = items[index]
        // Click handler is kept across recompositions until the navigator or the item changes
        val onClick = remember(appExternalNavigator, item) {
            VideoCollectionClick(appExternalNavigator, item)
        }
        VideoItem(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.75f)
                .debounceClick(
                    onClick = onClick
                ),
            resp = item
        )
    }
}
