package com.syverio.main.reader.long_

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import com.syverio.main.R
import com.syverio.main.longReader.BottomContent
import com.syverio.main.reader.settings.SettingState
import com.syverio.model.book.BookChaptersResp
import com.syverio.model.book.BookResp
import com.syverio.model.book.ChangeSettingBean

/**
 * 长文阅读器底栏：根据 [content] 展示章节跳转、目录或设置面板，
 * 下方固定显示"目录"与"设置"两个入口。
 */
@Composable
private fun BottomBar(
    items: LazyPagingItems<BookChaptersResp>,
    resp: BookResp,
    bookId: String,
    state: SettingState,
    content: BottomContent,
    onPrevChapter: () -> Unit,
    onNextChapter: () -> Unit,
    onChapterSelected: (BookChaptersResp) -> Unit,
    onContentSelected: (BottomContent) -> Unit,
    onSettingChanged: (ChangeSettingBean) -> Unit,
    modifier: Modifier = Modifier
) {
    // This colour marks the label of whichever entry matches content. Unselected labels use
    // colorThemeWhiteText.
    val iconTintSelected = Color(0xFFBCA07D)

    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only one panel shows above the entry row at a time, chosen by content. The entry row
        // below is drawn in every state.
        when (content) {
            BottomContent.JumpChapter -> {
                // Same background colour as the entry row, so the panel and the row read as one
                // surface.
                Column(modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = Color(0xFFE8E3CF)
                    )) {
                    HorizontalDivider(
                        modifier = Modifier.fillMaxWidth(),
                        thickness = 0.5.dp,
                        color = Color(0xFFC2BBA7)
                    )

                    Spacer(modifier = Modifier.height(16.dp))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                    ) {
                        // Both buttons use weight 1f, so they split the row width equally after
                        // the 16dp side padding and the 22dp gap.
                        Box(
                            modifier = Modifier
                                .height(44.dp)
                                .weight(1f)
                                .background(
                                    color = Color(0xFFD6D0B4),
                                    shape = RoundedCornerShape(10.dp)
                                )
                                .debounceClick(onClick = onPrevChapter),
                            contentAlignment = Alignment.Center
                        ) {
                            AppText(
                                text = "上一章",
                                color = colorThemeWhiteText,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                        Spacer(modifier = Modifier.width(22.dp))

                        Box(
                            modifier = Modifier
                                .height(44.dp)
                                .weight(1f)
                                .background(
                                    color = Color(0xFFD6D0B4),
                                    shape = RoundedCornerShape(10.dp)
                                )
                                .debounceClick(onClick = onNextChapter),
                            contentAlignment = Alignment.Center
                        ) {
                            AppText(
                                text = "下一章",
                                color = colorThemeWhiteText,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                    }
                }
            }

            // The chapter list gets bookId through its s parameter, and the chosen chapter is
            // forwarded unchanged.
            BottomContent.ChapterList -> ChapterSelectorBottomSheet(
                items = items, resp = resp, s = bookId
            ) {
                onChapterSelected(it)
            }

            BottomContent.Setting -> SettingBottomSheet(
                state = state,
                function = {
                    onSettingChanged(it)
                }
            )
        }
        // The empty click swallows taps so they don't reach the reader content below.
        return@Column Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color(0xFFE8E3CF))
                .padding(top = 16.dp)
                .debounceClick { },
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // This spacer and the one at the end share the leftover width equally, which centers
            // the two entries around the fixed 184dp gap.
            Spacer(modifier = Modifier.weight(1f))
            // Only this column has the 41dp bottom padding. The row aligns its children to the
            // top, so this column sets the row's height, and the settings column sits inside that
            // height.
            Column(
                modifier = Modifier
                    .debounceClick {
                        // The tap only reports the requested panel to the caller, which decides
                        // what content becomes. Tapping the entry that is already shown sends the
                        // same value again.
                        onContentSelected(BottomContent.ChapterList)
                    }
                    .padding(bottom = 41.dp), horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(if (content == BottomContent.ChapterList) R.drawable.ic_chapter_selected else com.syverio.businessui.R.drawable.ic_chapter),
                    contentDescription = null,
                    modifier = Modifier.wrapContentSize()
                )
                AppText(
                    text = "目录",
                    color = if (content == BottomContent.ChapterList) iconTintSelected else colorThemeWhiteText,
                    fontSize = 12.sp
                )
            }
            Spacer(modifier = Modifier.width(184.dp))
            Column(
                modifier = Modifier
                    .debounceClick {
                        onContentSelected(BottomContent.Setting)
                    }, horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(if (content == BottomContent.Setting) R.drawable.ic_setting_selected else R.drawable.ic_setting),
                    contentDescription = null,
                    modifier = Modifier.wrapContentSize()
                )
                AppText(
                    text = "设置",
                    color = if (content == BottomContent.Setting) iconTintSelected else colorThemeWhiteText,
                    fontSize = 12.sp
                )
            }
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}
