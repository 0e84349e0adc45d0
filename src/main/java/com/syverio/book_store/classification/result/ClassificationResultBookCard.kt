/*
 * Renders one book of the classification result list by mapping a BookResp onto the shared
 * BookCard composable. A click first passes the book to onClickBook and then sends a tracking
 * event. The like button sends a LikeBook intent through handleIntent. The first image height
 * reported for a bookId is stored in the shared imageHeightMap and read back on later
 * compositions, so a card keeps its measured height when it is composed again.
 */
package com.syverio.book_store.classification.result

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
import com.syverio.model.commontypes.CountType

internal class ClassificationResultBookCard(
    private val item: BookResp,
    private val imageHeightMap: SnapshotStateMap<String, Int>,
    private val onClickBook: (BookResp) -> Unit,
    private val likeChange: Boolean,
    private val handleIntent: (ClassificationContract.UiIntent) -> Unit
) {
    @Composable
    operator fun invoke() {
        val type = item.getBookTypeString()
        val imgUrl = item.getImgUrl()
        val title = item.title ?: ""
        val description = item.description ?: ""
        val label = item.getLabel()
        val feedbackLikeCount = item.feedbackLikeCount
        val like = item.getLike()
        // Reading the snapshot map during composition makes this card recompose once a height is
        // first recorded for its bookId; until then imageHeight is null.
        val imageHeight = imageHeightMap[item.bookId]
        // Keyed on onClickBook and item, so the lambda is rebuilt only when either changes; a
        // missing bookId or title is tracked as an empty string.
        val onClick = remember(onClickBook,item) {{
            onClickBook(item)
            TrackManager.getInstance().track(CountType.Action,"categroy_deatil","book_click",mapOf("bookId" to (item.bookId?:""),"bookName" to (item.title?:"")))
        }}
        // The intent carries the like value read at click time, not at composition; when bookId is
        // null the click does nothing.
        val onLike: () -> Unit = remember(item, handleIntent) {{ 
            item.bookId?.let { bookId ->
                handleIntent(ClassificationContract.UiIntent.LikeBook(bookId, item.getLike()))
            }
        }}
        // Only the first height reported per bookId is stored; later reports, for example from a
        // reload at another size, are ignored while an entry exists.
        val onImageLoaded: (Int) -> Unit = remember(item) {{ height: Int ->
            item.bookId?.let { id ->
                if (imageHeightMap[id] == null) {
                    Logger.e("图片-${item.title}-记录${height}")
                    imageHeightMap[id] = height
                }
            }
        }}
        BookCard(
            bookType = type,
            img = imgUrl,
            title = title,
            description = description,
            label = label,
            bookId = item.bookId?.toLongOrNull(),
            likeCount = feedbackLikeCount,
            liked = like,
            onClick = onClick,
            likeChanged = likeChange,
            onLikeClick = onLike,
            imageHeight = imageHeight,
            onImageHeightChanged = onImageLoaded,
            coverColor = colorThemeWhiteBG1,
            likeBackground = colorThemeWhiteBG,
        )
    }
}
