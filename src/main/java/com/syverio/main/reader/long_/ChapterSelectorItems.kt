/*
 * Supplies rows for a paged chapter list: a chapter row, plus footers for loading, load failure
 * and end of list. The footers take the same LazyPagingItems. The error row calls retry on them,
 * and the end row checks itemCount to choose between an empty-list message and bottom space.
 */
package com.syverio.main.reader.long_

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems
import com.syverio.businessui.R
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeSelectedText
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import com.syverio.model.book.BookChaptersResp

/**
 * 目录中的一章：序号与标题，正在阅读的一章高亮，点击选中该章。
 */
@Composable
internal fun chapterItem(
    chapter: BookChaptersResp,
    onClickChapter: (BookChaptersResp) -> Unit,
    currentChapterId: String,
) {
    // Only the chapter whose id equals currentChapterId gets the selected color, and both of its
    // texts share that color.
    val color = if (chapter.id == currentChapterId) colorThemeSelectedText else colorThemeWhiteText
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp)
            .debounceClick { onClickChapter(chapter) },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The number takes a fifth of the row width. The title takes the rest and is cut to one
        // line, so long titles do not change row height.
        AppText(
            text = "第${chapter.chapterNumber}章",
            modifier = Modifier.weight(0.2f),
            color = color,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
        AppText(
            text = chapter.title,
            modifier = Modifier.weight(0.8f),
            color = color,
            fontSize = 14.sp,
            maxLines = 1,
        )
    }
}

/** 目录加载下一页时的加载样式 */
@Composable
internal fun ChapterLoadingItem() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Fixed at 24dp with a 2dp stroke so the footer stays compact within the 12dp vertical
        // padding.
        CircularProgressIndicator(modifier = Modifier.size(24.dp), color = Color(0xFFBCA07D), strokeWidth = 2.dp)
    }
}

/** 目录加载失败：点击重试 */
@Composable
internal fun chapterErrorItem(pagingItems: LazyPagingItems<BookChaptersResp>) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp)
            .debounceClick { pagingItems.retry() },
        contentAlignment = Alignment.Center,
    ) {
        AppText(
            text = stringResource(id = R.string.net_work_error_retry),
            color = Color.Red,
            fontSize = 12.sp,
        )
    }
}

/** 目录已加载完：留出底部空白，没有章节时提示 */
@Composable
internal fun chapterNotLoadingItem(pagingItems: LazyPagingItems<BookChaptersResp>) {
    // A count of zero once loading has ended means the book has no chapters, so a message replaces
    // the 16dp bottom spacer.
    if (pagingItems.itemCount == 0) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp),
            contentAlignment = Alignment.Center,
        ) {
            AppText(text = "暂无章节", color = colorThemeWhiteText, fontSize = 12.sp)
        }
    } else {
        Spacer(modifier = Modifier.height(16.dp))
    }
}
