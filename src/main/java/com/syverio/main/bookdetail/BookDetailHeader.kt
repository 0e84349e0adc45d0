/*
 * Lays out the book detail card and the rows of the chapter list dialog. BookDetailHeader reads
 * every book field from uiState and reports the description's layout through
 * textLayoutResultState. It shows the expand or collapse label from isTextOverflowing and the
 * expanded flag, and a tap sends the inverted flag through vm on scope. ChapterItem only forwards
 * the tapped chapter to its callback.
 */
package com.syverio.main.bookdetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.syverio.businessui.R
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import com.syverio.model.book.BookChaptersResp
import com.syverio.model.book.getAuthorName
import com.syverio.model.book.getImgUrl
import com.syverio.model.book.getLabel
import kotlinx.coroutines.CoroutineScope

/**
 * 书籍详情头部：封面、书名、作者、标签与简介。简介收起时最多 4 行，
 * 超出时显示"展开/收起"，点击发送 ChangeDescriptionExpand。
 * 简介的排版结果写回 [textLayoutResultState]，页面据此判断是否溢出。
 */
@Composable
internal fun BookDetailHeader(
    uiState: BookDetailContract.UiState,
    textLayoutResultState: MutableState<TextLayoutResult?>,
    isTextOverflowing: Boolean,
    vm: BookDetailVM,
    scope: CoroutineScope,
) {
    // Every field below is read through safe calls, so a missing book shows empty text and the
    // default cover.
    val book = uiState.bookDetail
    // Modifier order matters: the first padding is a margin of 17dp by 12dp outside the white
    // rounded card, and the last padding is a 16dp inset inside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 17.dp, vertical = 12.dp)
            .background(Color.White, RoundedCornerShape(12.dp))
            .padding(16.dp),
    ) {
        Row {
            // Placeholder and error use the same drawable, so both a pending load and a failed or
            // missing URL show the default cover.
            AsyncImage(
                model = book?.getImgUrl(),
                contentDescription = null,
                modifier = Modifier
                    .size(width = 90.dp, height = 120.dp)
                    .clip(RoundedCornerShape(6.dp)),
                placeholder = painterResource(id = R.drawable.ic_book_default),
                error = painterResource(id = R.drawable.ic_book_default),
                contentScale = ContentScale.Crop,
            )
            Spacer(modifier = Modifier.width(12.dp))
            Column {
                AppText(text = book?.title, color = colorThemeWhiteText, fontSize = 18.sp, fontWeight = FontWeight.SemiBold, maxLines = 2)
                Spacer(modifier = Modifier.height(8.dp))
                AppText(text = "作者：${book.getAuthorName()}", color = Color(0xFF4F5661), fontSize = 12.sp)
                Spacer(modifier = Modifier.height(8.dp))
                AppText(text = book?.getLabel(), color = Color(0xFF898E97), fontSize = 12.sp)
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        // When collapsed, the text shows at most 4 lines of 22sp each, about 88sp in height,
        // ending in an ellipsis. When expanded, Int.MAX_VALUE lifts the limit, and each new layout
        // is written back into the shared state.
        AppText(
            text = book?.description,
            color = colorThemeWhiteText,
            fontSize = 14.sp,
            lineHeight = 22.sp,
            maxLines = if (uiState.isDescriptionExpand) Int.MAX_VALUE else 4,
            overflow = TextOverflow.Ellipsis,
            onTextLayout = { textLayoutResultState.value = it },
        )
        // Once expanded, the text has no line limit and may no longer overflow, so the expanded
        // check is what keeps the collapse label visible.
        if (isTextOverflowing || uiState.isDescriptionExpand) {
            AppText(
                text = if (uiState.isDescriptionExpand) "收起" else "展开",
                modifier = Modifier
                    .padding(top = 6.dp)
                    .debounceClick {
                        // The intent carries the inverse of the flag as it stood when this block
                        // was composed, e.g. false becomes ChangeDescriptionExpand(true).
                        vm.sendUiIntent(scope) {
                            BookDetailContract.UiIntent.ChangeDescriptionExpand(!uiState.isDescriptionExpand)
                        }
                    },
                color = Color(0xFFBCA07D),
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * 目录弹窗中的一章：序号与标题，点击把该章交给 [onClick]。
 */
@Composable
internal fun ChapterItem(
    chapter: BookChaptersResp,
    onClick: (BookChaptersResp) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 17.dp)
            .debounceClick { onClick(chapter) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weights split the row 0.2 to 0.8, so on a 300dp row the number gets 60dp and the
        // title 240dp.
        AppText(
            text = "· 第${chapter.chapterNumber}章",
            modifier = Modifier.weight(0.2f),
            color = Color(0xFF898E97),
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
        AppText(
            text = chapter.title,
            modifier = Modifier.weight(0.8f),
            color = Color(0xFF898E97),
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
