/*
 * Maps one BookResp onto a BookCard, turning a null title or description into an empty string and
 * supplying remembered click handlers. A card click opens the book and records a search book_click
 * track event. A like click sends a LikeBook intent through handleIntent, carrying the current
 * like flag. Image heights live in a map shared across items and keyed by bookId, so a card that
 * is measured again reuses the first height reported for that book.
 */
package com.syverio.book_store.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.syverio.businessui.book.BookCard
import com.syverio.common.util.Logger
import com.syverio.design.theme.colorThemeWhiteBG
import com.syverio.design.theme.colorThemeWhiteBG1
import com.syverio.event.TrackManager
import com.syverio.model.book.BookResp
import com.syverio.model.book.getBookTypeString
import com.syverio.model.book.getImgUrl
import com.syverio.model.book.getLabel
import com.syverio.model.book.getLike
import com.syverio.model.book.isLong
import com.syverio.model.commontypes.CountType
import com.syverio.runtime.nav.IAppExternalNavigator
import kotlinx.coroutines.CoroutineScope

@Composable
fun SearchBookItem(
    item : BookResp ,
    imageHeightMap : SnapshotStateMap<String , Int> ,
    appExternalNavigator : IAppExternalNavigator ,
    likeChange : Boolean ,
    vm : SearchVM ,
    scope : CoroutineScope ,
) {
    val searchBooks = item
    val bookType = searchBooks.getBookTypeString()
    val imgUrl = searchBooks.getImgUrl()
    val title = searchBooks.title ?: ""
    val description = searchBooks.description ?: ""
    val label = searchBooks.getLabel()
    val answerCount = searchBooks.feedbackLikeCount
    val isLike = searchBooks.getLike()
    // Null until a height has been recorded for this bookId, and always null for a book without an
    // id.
    val imgH: Int? = searchBooks.bookId?.let { imageHeightMap[it] }
    // Keyed on the navigator and the item, so the lambda is rebuilt only when one of them changes;
    // a null bookId is navigated to and tracked as an empty string.
    val onClick = remember(appExternalNavigator , item) {
        {
            appExternalNavigator.navigateToBook(
                item.bookId ?: "",
                item.isLong()
            )
            TrackManager.getInstance().track(
                CountType.Action ,
                "search" ,
                "book_click" ,
                param = mapOf(
                    "bookId" to (item.bookId ?: "") ,
                    "bookName" to (item.title ?: "")
                )
            )
        }
    }
    val onLikeClick = remember<() -> Unit>(item , vm , scope) {
        {
            // A book without an id sends no intent, and the like flag is read at click time rather
            // than when the lambda is built.
            item.bookId?.let {
                handleIntent(
                    vm , scope , SearchContract.UiIntent.LikeBook(
                        it ,
                        item.getLike()
                    )
                )
            }
        }
    }
    // Keep only the first measured image height for each book
    val onImgSize = remember<(Int) -> Unit>(item) {
        { height: Int ->
            searchBooks.bookId?.let {
                val currentH = imageHeightMap.getOrDefault(key = it , null)
                // getOrDefault with a null default signals a missing key; for example, reports of
                // 480 and then 512 for one bookId leave 480 in the map.
                if (currentH == null) {
                    Logger.e("图片-${searchBooks.title}-记录${height}")
                    imageHeightMap[it] = height
                }
            }
        }
    }
    BookCard(
        bookType = bookType ,
        img = imgUrl ,
        title = title ,
        description = description ,
        label = label ,
        bookId = searchBooks.bookId?.toLongOrNull() ,
        likeCount = answerCount ,
        liked = isLike ,
        onClick = onClick ,
        onLikeClick = onLikeClick ,
        likeChanged = likeChange ,
        imageHeight = imgH ,
        onImageHeightChanged = onImgSize ,
        coverColor = colorThemeWhiteBG1 ,
        likeBackground = colorThemeWhiteBG ,
    )
}
