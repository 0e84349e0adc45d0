package com.syverio.main.reader.long_

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemKey
import coil3.compose.AsyncImage
import com.syverio.businessui.R
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import com.syverio.model.book.BookChaptersResp
import com.syverio.model.book.BookResp
import com.syverio.model.book.getAuthorName
import com.syverio.model.book.getImgUrl

// Chapter selector bottom sheet: a header with the book cover, title and author,
// a title line, and a paged list of chapters with a divider at its foot.
@Composable
fun ChapterSelectorBottomSheet(
    pagingItems: LazyPagingItems<BookChaptersResp>,
    resp: BookResp?,
    currentChapterId: String,
    onClickChapter: (BookChaptersResp) -> Unit,
    modifier: Modifier = Modifier
) {
    // The sheet is capped at 500dp; the header has fixed heights and the weighted list below takes
    // whatever height is left, so a long chapter list scrolls inside the cap instead of growing
    // the sheet.
    Column(
        modifier = modifier
            .heightIn(0.dp, 500.dp)
            .background(color = Color(0xFFE8E3CF), RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
    ) {
        Spacer(Modifier.height(16.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(Modifier.width(16.dp))
            // resp may still be null; the default cover shows while the image loads and when it
            // fails.
            AsyncImage(
                model = resp?.getImgUrl(),
                contentDescription = null,
                modifier = Modifier
                    .size(width = 80.dp, height = 100.dp)
                    .clip(RoundedCornerShape(4.dp)),
                placeholder = painterResource(id = R.drawable.ic_book_default),
                error = painterResource(id = R.drawable.ic_book_default),
                contentScale = ContentScale.Crop
            )
            Spacer(Modifier.width(12.dp))
            Column {
                AppText(
                    text = resp?.title,
                    color = colorThemeWhiteText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(Modifier.height(5.dp))
                // getAuthorName is called on the nullable resp, so this line compiles before the
                // book has loaded.
                AppText(
                    text = "作者：${resp.getAuthorName()}",
                    color = Color(0xFF4F5661),
                    fontSize = 12.sp
                )
            }
        }
        Spacer(Modifier.height(24.dp))
        AppText(
            text = "目录",
            modifier = modifier
                .padding(start = 16.dp),
            color = colorThemeWhiteText,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(Modifier.height(15.dp))

        // weight(1f) keeps the divider pinned under the list at the sheet's bottom edge.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 16.dp)
        ) {
            items(
                count = pagingItems.itemCount,
                key = pagingItems.itemKey { it.id ?: -1 }
            ) {
                // Reading pagingItems by index tells Paging which positions are in view, which
                // drives the next page load; slots whose item or id is still null render nothing.
                pagingItems[it]?.id ?: return@items
                chapterItem(pagingItems, onClickChapter, currentChapterId)
            }

            // Exactly one footer row follows the chapters, chosen by the append state: loading,
            // error, or not loading.
            when (pagingItems.loadState.append) {
                is LoadState.Loading -> {
                    item { ChapterLoadingItem() } // 添加加载中样式的 item
                }
                is LoadState.Error -> {
                    item {
                        chapterErrorItem(pagingItems)
                    } // 添加加载错误样式的 item
                }
                is LoadState.NotLoading -> {
                    item {
                        chapterNotLoadingItem(pagingItems)
                    }
                }
            }
        }
        HorizontalDivider(
            thickness = 0.5.dp,
            color = Color(0xFFC2BBA7)
        )
    }
}
