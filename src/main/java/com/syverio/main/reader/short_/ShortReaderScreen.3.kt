package com.syverio.main.reader.short_

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.businessui.R
import com.syverio.common.util.Logger
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.color10
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import com.syverio.event.TrackManager
import com.syverio.main.shortReader.ShortReaderContract
import com.syverio.model.commontypes.CountType
import kotlin.Pair

/**
 * 点击事件并追加上报
 */
private fun clickWithReport(
    onIndexClick: (Int) -> Unit,
    onBookClick: (String, String) -> Unit,
    index: Int,
    bookName: String?,
    bookId: String?,
    report: Boolean
) {
    // The index callback always runs first, even when reporting is off or the book fields are
    // blank.
    onIndexClick.invoke(index)
    if (!report) return
    // The book callback needs both name and id; a null or blank value skips it without error.
    if (bookId.isNullOrBlank() || bookName.isNullOrBlank()) return
    onBookClick.invoke(bookName, bookId)
}

private fun contentLastVisibleChange(
    onVisibilityChange: (String, Boolean) -> Unit,
    state: ShortReaderContract.UiState,
    bookName: String,
    bookId: String,
    isVisible: Boolean
) {
    // The callback gets both true and false changes, but tracking below fires only on true.
    onVisibilityChange(bookId, isVisible)
    Logger.e("短篇阅读器-书籍《$bookName》内容尾部可见变化${isVisible}")
    // 上报
    if (isVisible) {
        // Each tracked event carries the promoter and password codes from the current state.
        TrackManager.getInstance().track(
            type = CountType.Page,
            event = "short_novel_detail",
            eventType = "book_end_show",
            property = mapOf(
                "bookId" to bookId,
                "bookName" to bookName,
                "promoterUserId" to state.promoterUserId,
                "passwordCode" to state.passwordCode
            )
        )
    }

}

// 提取可视位置上下一个书籍的id
private fun getBookIdByIndex(
    state: ShortReaderContract.UiState,
    index: Int
): Pair<String, String> {
    var prevBookId = ""
    var nextBookId = ""
    // Index i sits between two books: index 0 pairs the current state.bookId with the first loaded
    // book, and index 2 pairs bookPageData[1] with bookPageData[2]. An index past the list yields
    // "" for the missing side.
    if (index == 0) {
        prevBookId = state.bookId
        nextBookId = state.bookPageData.firstOrNull()?.bookId ?: ""
    } else {
        prevBookId = state.bookPageData.getOrNull(index - 1)?.bookId ?: ""
        nextBookId = state.bookPageData.getOrNull(index)?.bookId ?: ""
    }
    return Pair(prevBookId, nextBookId)
}

@Composable
private fun TopBar(
    isFavorite: Boolean,
    title: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    onBack: () -> Unit,
    onMore: () -> Unit,
    onFavorite: () -> Unit
) {
    // The whole bar takes its own debounced click; the back, favorite and more icons each add
    // separate handlers.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .debounceClick { onClick.invoke() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 返回箭头
        Image(
            painter = painterResource(R.drawable.ic_back_black),
            contentDescription = "back",
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    top = 10.dp,
                    end = 6.dp,
                    bottom = 10.dp
                )
                .size(24.dp)
                .debounceClick { onBack.invoke() },
        )

        // 标题
        AppText(
            text = title,
            modifier = Modifier.weight(1f),
            color = colorThemeWhiteText,
            fontSize = 14.sp,
            lineHeight = 20.sp
        )

        // 右侧收藏和更多按钮
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 收藏按钮
            Image(
                painter = painterResource(
                    if (isFavorite) R.drawable.ic_novel_favorite_checked
                    else R.drawable.ic_novel_favorite
                ),
                contentDescription = "收藏",
                modifier = Modifier
                    .padding(end = 10.dp).size(28.dp)
                    .debounceClick { onFavorite.invoke() },
            )
            // Only this icon is tinted with color10, and it takes its size from the drawable.
            Image(
                painter = painterResource(R.drawable.ic_more),
                contentDescription = "more",
                modifier = Modifier
                    .padding(
                        start = 10.dp,
                        top = 10.dp,
                        end = 22.dp,
                        bottom = 10.dp
                    )
                    .debounceClick { onMore.invoke() },
                colorFilter = androidx.compose.ui.graphics.ColorFilter.tint(color10)
            )
        }
    }
}
