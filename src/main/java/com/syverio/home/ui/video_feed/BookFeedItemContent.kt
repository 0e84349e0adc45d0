/*
 * Renders one cell of a lazy grid of books, taking the book from uiState.feedData at the cell's
 * index. The cell at every tenth position shows a wide VideoFeedItemFull of fixed height. Every
 * other cell shows a 3:4 VideoFeedItem whose side padding depends on its column. Tapping either
 * kind opens the book's video collection through the navigator. The invoke body tracks whether
 * index changed and skips its work when nothing did.
 */
package com.syverio.home.ui.video_feed

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.syverio.design.modifier.debounceClick
import com.syverio.home.components.VideoFeedItem
import com.syverio.home.components.VideoFeedItemFull
import com.syverio.model.video.VideoCollectionDetailResp
import com.syverio.runtime.nav.IAppExternalNavigator

internal class BookFeedItemContent(
    private val uiState: VideoFeedContract.UiState,
    private val appExternalNavigator: IAppExternalNavigator
) :
    Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        items: LazyGridItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var changed1 = changed
        if (changed and 0b0011_0000 == 0) {
            changed1 = changed1 or if (composer.changed(index)) 0b0010_0000 else 0b0001_0000
        }
        // The body runs unless the flags show that index is unchanged and the composer allows
        // skipping. Otherwise skipToGroupEnd keeps the previous output for this cell.
        if (changed1 and 0b1001_0001 != 0b1001_0000 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    198170456,
                    changed1,
                    -1,
                    "com.syverio.home.ui.video_feed.BookFeedContentForm.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (VideoFeedContent.kt:622)"
                )
            }
            val book = uiState.feedData[index]
            // every tenth item spans the full width
            if ((index + 1) % 10 == 0) {
                // Each branch opens its own replace group with a distinct key. When a cell moves
                // between the wide and normal layouts, its subtree is then replaced rather than
                // reused.
                composer.startReplaceGroup(1665739969)
                VideoFeedItemFull(
                    modifier =
                        Modifier
                            .offset(y = (-8).dp)
                            .padding(horizontal = 16.dp)
                            .fillMaxWidth()
                            .height(145.dp)
                            .debounceClick {
                                // The same navigation call is used in both branches. Only the
                                // item's layout differs between wide and normal cells.
                                appExternalNavigator.navigateToVideoCollection(1, book.id)
                            },
                    item = book,
                    composer,
                    VideoCollectionDetailResp.`$stable` shl 3,
                    0
                )
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(1666648486)
                val space = 16.dp
                val spaceHalf = space / 2
                // fullItemCnt counts the wide items before this one. For index 10 it is 1, so
                // itemCnt1 = (10 - 1) % 3 = 0 and the cell gets start padding, as index 0 does.
                // Index 8 gives 8 % 3 = 2 and end padding.
                val fullItemCnt = index / 10
                // column of the item within its row of three, skipping the full-width items
                val itemCnt1 = (index - fullItemCnt) % 3

                VideoFeedItem(
                    modifier =
                        Modifier
                            .let {
                                // The two outer columns get 16dp on their outside edge, and the
                                // middle column gets 8dp on each side. For a non-negative index,
                                // itemCnt1 is always 0, 1 or 2, so the else branch is not reached.
                                when (itemCnt1) {
                                    0 -> {
                                        it.padding(start = space)
                                    }

                                    1 -> {
                                        it.padding(horizontal = spaceHalf)
                                    }

                                    2 -> {
                                        it.padding(end = space)
                                    }

                                    else -> {
                                        it
                                    }
                                }
                            }
                            .offset(y = (-8).dp)
                            .fillMaxWidth()
                            .aspectRatio(0.75f)
                            .debounceClick {
                                appExternalNavigator.navigateToVideoCollection(1, book.id)
                            },
                    item = book,
                    composer,
                    VideoCollectionDetailResp.`$stable` shl 3,
                    0,
                )
                composer.endReplaceGroup()
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }

    }
}
