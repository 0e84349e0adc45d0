/*
 * Draws one book cell in a lazy grid. It casts the entry at index to BookResp and shows it in a
 * full-width BookFeedItem with 0.75 aspect ratio (for example 300dp wide gives 400dp tall) and
 * 16dp rounded corners. A click opens that book through the navigator.
 */
package com.syverio.home.search

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.syverio.design.modifier.debounceClick
import com.syverio.home.components.BookFeedItem
import com.syverio.model.book.BookResp
import com.syverio.model.book.isLong
import com.syverio.runtime.nav.IAppExternalNavigator

class BookGridItem(
    private val items: List<Any?>,
    private val navigator: IAppExternalNavigator,
) {
    @Composable
    fun invoke(
        itemScope: LazyGridItemScope,
        index: Int,
    ) {
        // This cast throws if the entry at index is null or not a BookResp, so items must hold
        // only books.
        val book = items[index] as BookResp
        BookFeedItem(
            Modifier
                .fillMaxWidth()
                .aspectRatio(0.75f)
                .clip(RoundedCornerShape(16.dp))
                .debounceClick {
                    // A null bookId is sent as an empty string, and the isLong() result is passed
                    // as the second argument.
                    navigator.navigateToBook(
                        book.bookId ?: "",
                        book.isLong(),
                    )
                },
            book,
        )
    }
}
