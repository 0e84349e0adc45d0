/*
 * Draws one ranked book card in a lazy grid and reports tracking events for it. The card shows
 * rank index + 1, so index 0 shows rank 1, and its width is 70% of screenWidth in dp, so 400 gives
 * 280.dp. Null book ids and titles become empty strings in the tracking data.
 */
package com.syverio.book_store.ui

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syverio.businessui.book.RankingCard
import com.syverio.design.box.VisibilityAwareBox
import com.syverio.event.TrackManager
import com.syverio.model.book.BookResp
import com.syverio.model.book.getImgUrl
import com.syverio.model.book.getLabel
import com.syverio.model.commontypes.CountType

/**
 * 排行榜分页项
 */
internal class RankingGridItem(
    private val rankingLists: List<BookResp>,
    private val screenWidth: Float,
    private val onClickRankingBook: (BookResp) -> Unit
) {
    /**
     * The LazyGridItemScope receiver means this can be called only from a grid item block, and
     * index must be a valid position in rankingLists.
     */
    @Composable
    operator fun LazyGridItemScope.invoke(index: Int) {
        val resp = rankingLists[index]
        // The show event is sent from onVisible with the same bookId and bookName map as the click
        // event.
        VisibilityAwareBox(
            onVisible = {
                TrackManager.getInstance().track(
                    CountType.Page,
                    "ranking",
                    "rank_book_show",
                    mapOf("bookId" to (resp.bookId ?: ""), "bookName" to (resp.title ?: ""))
                )
            }
        ) {
            // On click, the callback runs before the rank_book_click event is tracked.
            RankingCard(
                modifier = Modifier.width((screenWidth * 0.7f).dp),
                rank = index + 1,
                img = resp.getImgUrl(),
                title = resp.title ?: "",
                description = resp.description ?: "",
                label = resp.getLabel(),
                onClick = {
                    onClickRankingBook(resp)
                    TrackManager.getInstance().track(
                        CountType.Action,
                        "ranking",
                        "rank_book_click",
                        mapOf("bookId" to (resp.bookId ?: ""), "bookName" to (resp.title ?: ""))
                    )
                }
            )
        }
    }
}
