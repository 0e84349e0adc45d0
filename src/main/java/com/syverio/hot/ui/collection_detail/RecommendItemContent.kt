/*
 * Draws one recommended-collection row: it looks up the item by index, adds a 12dp spacer, then
 * shows the item with a click that opens that collection.
 */
package com.syverio.hot.ui.collection_detail

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syverio.model.video.VideoCollectionResp
import com.syverio.runtime.nav.IAppExternalNavigator

internal class RecommendItemContent(val items:List<VideoCollectionResp>, private val navigator: IAppExternalNavigator) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // The index comes from LazyListScope.items with count equal to items.size, so it stays in
        // range; any other index would throw from List.get.
        val item = items[index]
            Spacer(modifier = Modifier.height(12.dp))
            // Each row remembers its own navigation callback and rebuilds it only when the
            // navigator changes.
            ExcellentRecommendationItem(
                resp = item,
                onClick = remember(navigator) { NavigateToVideoCollection(navigator) }
            )

    }
}
