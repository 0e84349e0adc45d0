package com.syverio.book_store.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.book_store.R
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import com.syverio.model.book.BookResp
import kotlin.collections.listOf

// Ranking section: a title bar with a "view all" action, and a
// horizontal grid of book cards.

@Composable
private fun RankingContent(
    list: List<BookResp>,
    onMoreClick: () -> Unit,
    onBookClick: (BookResp) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 9.dp + 13.dp),
            contentAlignment = Alignment.TopStart
        ) {
            AppText(
                modifier = Modifier.align(Alignment.CenterStart),
                text = "榜单",
                color = colorThemeWhiteText,
                fontWeight = FontWeight.SemiBold,
                fontSize = 20.sp
            )
            // The label and arrow form one tap target for the "view all" action.
            Row(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .debounceClick(onClick = {
                        onMoreClick()
                    }),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                AppText(
                    text = "查看所有",
                    color = colorThemeWhiteText,
                    fontSize = 14.sp
                )
                Spacer(modifier = Modifier.width(10.dp))
                Image(
                    painter = painterResource(com.syverio.businessui.R.drawable.ic_arrow_right_black),
                    contentDescription = "查看所有"
                )
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(348.dp)
                .padding(horizontal = 16.dp)
                .clip(RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // Read once here and captured by each item's width calculation.
            val screenWidthDp = LocalConfiguration.current.screenWidthDp.dp
            LazyHorizontalGrid(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White),
                rows = GridCells.Fixed(3),
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                items(
                    count = list.size,
                    key = { index -> "${index}_${list[index].bookId}" }
                ) { index ->
                    val item = list[index]
                    Column(
                        modifier = Modifier
                            .width((screenWidthDp - 12.dp * 3) / 2)
                            .debounceClick(onClick = { onBookClick(item) }),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Row {
                            Box(
                                modifier = Modifier
                                    .width(96.dp)
                                    .height(96.dp)
                                    .clip(RoundedCornerShape(8.dp)),
                                contentAlignment = Alignment.TopStart
                            ) {
                                CoilImage(
                                    modifier = Modifier
                                        .width(96.dp)
                                        .height(96.dp),
                                    model = item.coverImg ?: "",
                                    placeHolder = R.drawable.pic_avatar,
                                    roundedCornerShape = RoundedCornerShape(0.dp),
                                    contentDescription = "cover image ${item.bookName}"
                                )
                                // The badge is a later child of a TopStart Box, so it overlays the
                                // cover's top-left corner. Only its right corners are rounded; the
                                // left side lies under the cover's own clipped corner.
                                Box(
                                    modifier = Modifier
                                        .width(38.dp)
                                        .height(22.dp)
                                        .clip(
                                            RoundedCornerShape(
                                                topStart = 0.dp,
                                                topEnd = 8.dp,
                                                bottomEnd = 8.dp,
                                                bottomStart = 0.dp
                                            )
                                        )
                                        .background(
                                            brush = Brush.verticalGradient(
                                                listOf(
                                                    Color(0xEFF29A22),
                                                    Color(0XEFFFB222)
                                                ),
                                            )
                                        ),
                                    contentAlignment = Alignment.Center
                                ) {
                                    AppText(
                                        text = "No.${index + 1}",
                                        fontWeight = FontWeight.Normal,
                                        color = Color.White,
                                        fontSize = 12.sp
                                    )
                                }
                            }
                            Spacer(modifier = Modifier.width(16.dp))
                            // Fixed to the cover height so SpaceBetween pins the title to the
                            // cover's top edge and the stats line to its bottom edge.
                            Column(
                                modifier = Modifier
                                    .height(96.dp),
                                verticalArrangement = Arrangement.SpaceBetween,
                                horizontalAlignment = Alignment.Start
                            ) {
                                AppText(
                                    text = item.bookName ?: "",
                                    fontWeight = FontWeight.Medium,
                                    color = Color(0xff222222),
                                    fontSize = 16.sp,
                                    maxLines = 1
                                )
                                Row {
                                    Image(
                                        modifier = Modifier.width(20.dp).height(20.dp),
                                        painter = painterResource(com.syverio.businessui.R.drawable.ic_avatar_blue),
                                        contentDescription = "头像"
                                    )
                                    // A 20sp line height lines the author name up with the 20dp
                                    // avatar beside it.
                                    AppText(
                                        text = item.authorName ?: "",
                                        modifier = Modifier,
                                        color = Color(0xff999999),
                                        fontSize = 10.sp,
                                        maxLines = 1,
                                        style = TextStyle(lineHeight = 20.sp)
                                    )
                                }
                                AppText(
                                    text = "浏览12.4w｜收藏35.7w",
                                    fontWeight = FontWeight.Normal,
                                    color = Color(0xffff3b3b),
                                    fontSize = 10.sp,
                                    maxLines = 1,
                                )
                            }
                        }
                    }

                }
            }
            // This is drawn after the grid, so the Box stacks it on top. The fade ends in white,
            // matching the grid background, so cards seem to dissolve at the right edge instead of
            // being cut.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(50.dp)
                    .align(Alignment.CenterEnd)
                    .background(
                        brush = Brush.horizontalGradient(
                            listOf(
                                Color.Transparent,
                                Color.White
                            ),
                        )
                    )
            )
        }
    }
}
