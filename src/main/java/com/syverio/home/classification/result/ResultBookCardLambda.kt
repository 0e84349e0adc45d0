/*
 * Renders one book as a BookCard, replacing null fields with defaults: empty title and
 * description, and an id that stays null when bookId is missing or not numeric. A click runs the
 * navigation callback first and then records a book_click action. A like tap sends a LikeBook
 * intent. The first image height reported for each book is stored in the shared map and read back
 * as the card's imageHeight.
 */
package com.syverio.home.classification.result

import androidx.compose.runtime.Composable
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

/**
 * 分页列表中单本书的卡片：点击跳转并埋点、点赞发送 Intent、记录首次测得的图片高度。
 */
@Composable
internal fun ResultBookCard(
    item: BookResp,
    imageHeightMap: SnapshotStateMap<String, Int>,
    onClickBook: (BookResp) -> Unit,
    likeChange: Boolean,
    onIntent: (ClassificationContract.UiIntent) -> Unit,
) {
    BookCard(
        bookType = item.getBookTypeString(),
        img = item.getImgUrl(),
        title = item.title ?: "",
        description = item.description ?: "",
        label = item.getLabel(),
        bookId = item.bookId?.toLongOrNull(),
        likeCount = item.feedbackLikeCount,
        liked = item.getLike(),
        onClick = {
            onClickBook(item)
            TrackManager.getInstance().track(
                CountType.Action,
                "categroy_deatil",
                "book_click",
                mapOf("bookId" to (item.bookId ?: ""), "bookName" to (item.title ?: ""))
            )
        },
        likeChanged = likeChange,
        onLikeClick = {
            val bookId = item.bookId
            if (bookId != null) {
                // Sends the liked state as currently read from the item, not a toggled value; a
                // book without an id sends no intent.
                onIntent(ClassificationContract.UiIntent.LikeBook(bookId, item.getLike()))
            }
        },
        imageHeight = imageHeightMap[item.bookId],
        onImageHeightChanged = { height ->
            val bookId = item.bookId
            if (bookId != null) {
                // Keeps only the first height per bookId and never overwrites it, so reports of
                // 300 and then 320 leave 300 in the map.
                if (imageHeightMap[bookId] == null) {
                    Logger.e("图片-${item.title}-记录$height")
                    imageHeightMap[bookId] = height
                }
            }
        },
        likeBackground = colorThemeWhiteBG1,
        coverColor = colorThemeWhiteBG)
}
