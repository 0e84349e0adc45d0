/*
 * Private composables for a book store home screen: a ranking card that pages through books, and
 * three dialogs for a forced image, a new-user award offer and the award confirmation. Each one
 * draws only what its parameters give it and reports taps through the callback lambdas it
 * receives. It keeps no state of its own beyond remembered pager state and the values read from
 * composition locals. The dialogs close only through their onDismissRequest callback, which the
 * caller must use to stop showing them.
 */
package com.syverio.book_store.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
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
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import kotlin.math.max

import com.syverio.book_store.ui.dialog.DialogEvent
import com.syverio.businessui.R
import com.syverio.design.modifier.debounceClick
import com.syverio.designsys.text.AppText
import com.syverio.event.TrackManager
import com.syverio.model.auth.UserDetail
import com.syverio.model.auth.isCurrentUserBindPhone
import com.syverio.model.book.BookResp
import com.syverio.model.common.SiteResourceConfInfoResp
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.PageLoadState

/**
 * Shows a rounded card with a title row, a badge and a pager of ranking books; onClickMore fires
 * from the icon at the end of the title row, and onClickBook receives the book on the current
 * page.
 */
@Composable
private fun RankingContent(
    list: List<BookResp>,
    onClickMore: () -> Unit,
    onClickBook: (BookResp) -> Unit,
    modifier: Modifier = Modifier
) {
    val windowInfo = LocalWindowInfo.current
    Surface(
        color = Color.White,
        modifier = modifier.fillMaxWidth(),
    ) {
        // Takes the larger side of the window container, converts it from pixels to dp and
        // subtracts 16dp; for example, a 1080×2400 px container at density 2.75 gives 2400 / 2.75
        // ≈ 872.7dp, minus 16 ≈ 856.7dp.
        val widthDp = with(LocalDensity.current) {
            windowInfo.containerSize.let { size ->
                max(size.width, size.height).toDp() - 16.dp
            }
        }
        Card(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            colors = CardDefaults.cardColors(containerColor = Color(0xFFEEDDC8)),
            shape = RoundedCornerShape(24.dp),
        ) {
            // Box draws its children in order, so the pager, the last child, is drawn over the
            // decorative image and the title column.
            Box(
                modifier = modifier
                    .fillMaxWidth()
                    .padding(17.dp),
            ) {
                Column(modifier = modifier.fillMaxWidth()) {
                    Row(
                        modifier = modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        AppText(
                            text = stringResource(R.string.home_rank_title),
                            fontSize = 20.sp,
                            lineHeight = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        // The weighted spacer takes all free width, which pushes the more icon to
                        // the row's end edge.
                        Spacer(modifier = Modifier.weight(1f))
                        Image(
                            modifier = Modifier.debounceClick(onClick = onClickMore),
                            painter = painterResource(R.drawable.ic_home_more),
                            contentDescription = null,
                        )
                    }
                    Spacer(modifier = Modifier.height(18.dp))
                    // A fixed 30dp white circle that holds the ranking label centred inside it.
                    Box(
                        modifier = modifier
                            .size(30.dp)
                            .clip(CircleShape)
                            .background(Color.White),
                        contentAlignment = Alignment.Center,
                    ) {
                        AppText(
                            text = stringResource(R.string.home_ranking_list),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
                // Pinned to the card's bottom-end corner, behind the pager drawn after it.
                Image(
                    painter = painterResource(R.drawable.ic_rank_print),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.BottomEnd),
                )
                // The page count lambda reads list.size, so an empty list yields zero pages and
                // list[pageIndex] is only indexed with pageIndex from 0 until list.size.
                HorizontalPager(
                    state = rememberPagerState { list.size },
                    modifier = modifier
                        .width(widthDp)
                        .align(Alignment.BottomCenter),
                    contentPadding = PaddingValues(horizontal = 30.dp),
                    pageSize = PageSize.Fill,
                ) { pageIndex ->
                    RankingBook(
                        book = list[pageIndex],
                        onClick = onClickBook,
                        modifier = modifier
                            .fillMaxWidth()
                            .padding(bottom = 12.dp),
                    )
                }
            }
        }
    }
}

/**
 * A dialog that shows a remote image 300dp wide with a close icon over its top-start corner;
 * tapping the image runs onClick and then closes the dialog.
 */
@Composable
private fun ForceInsertDialog(
    url: String,
    onClick: () -> Unit,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier
) {
    PaddingBsDialog(
        onDismissRequest = onDismissRequest
    ) {
        Box(
            modifier = Modifier.width(300.dp),
        ) {
            // Coil loads the URL; if loading fails, the error drawable is shown in its place, and
            // FillWidth scales the result to the 300dp width while keeping its aspect ratio.
            Image(
                painter = rememberAsyncImagePainter(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(url)
                        .error(R.drawable.project_ic_image_url_error)
                        .build()
                ),
                contentDescription = null,
                contentScale = ContentScale.FillWidth,
                modifier = modifier
                    .width(300.dp)
                    .debounceClick(onClick = {
                        onClick()
                        onDismissRequest()
                    })
            )
            // Without an alignment, the icon sits at the Box's top-start and is drawn over the
            // image because it comes second; a tap on it only dismisses.
            Image(
                painter = painterResource(R.drawable.ic_close_dialog_white),
                contentDescription = stringResource(R.string.cd_for_icon),
                modifier = modifier
                    .padding(start = 16.dp)
                    .size(28.dp)
                    .debounceClick(onClick = onDismissRequest),
                contentScale = ContentScale.FillBounds
            )
        }
    }
}

/**
 *   新用户首次获得赠币的弹窗
 */
@Composable
private fun NewUserAwardDialog(
    onClick: () -> Unit,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier
) {
    // copy gives the dialog its own objects with isDarkMode set, so the instances that
    // LocalHomeInfo provides to the home screen keep their own flag.
    BsCompositionLocalProvider(
        *LocalHomeInfo
            .current
            .map { infoByHome ->
                LocalTranslucentInfo provides infoByHome.copy(isDarkMode = true)
            }
            .toTypedArray()
    ) {
        // The transparent full-size surface lets whatever lies behind the dialog show through
        // around the badge.
        Surface(
            color = Color.Transparent,
            modifier = Modifier.fillMaxSize()
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A fixed 88dp gap places the close icon below the top edge.
                Spacer(modifier = Modifier.height(88.dp))
                // align(Alignment.Start) overrides the column's centred alignment, so only this
                // icon sits at the start edge, 32dp in.
                Image(
                    painter = painterResource(R.drawable.ic_close_dialog_white),
                    contentDescription = stringResource(R.string.cd_for_icon),
                    modifier = Modifier
                        .padding(start = 32.dp)
                        .size(38.dp)
                        .align(Alignment.Start)
                        .debounceClick(onClick = onDismissRequest),
                    contentScale = ContentScale.FillBounds
                )
                // Box stacks the claim button on top of the badge artwork.
                Box {
                    Image(
                        painter = painterResource(R.drawable.ic_new_user_badge),
                        contentDescription = stringResource(R.string.cd_for_icon),
                        modifier = Modifier
                            .padding(horizontal = 35.5.dp),
                        contentScale = ContentScale.FillBounds
                    )
                    // offset moves the button 20dp down without changing the Box's measured size,
                    // so the button hangs below the badge's lower edge; only this image calls
                    // onClick.
                    Image(
                        painter = painterResource(R.drawable.bg_badge_btn),
                        contentDescription = stringResource(R.string.cd_for_icon),
                        modifier = Modifier
                            .width(99.dp)
                            .align(Alignment.BottomCenter)
                            .offset(y = 20.dp)
                            .debounceClick(onClick = onClick),
                        contentScale = ContentScale.FillWidth,
                        alignment = Alignment.Center,
                    )
                }

            }
        }
    }
}

/**
 * A dialog that shows the award description above a "got" pill button on a horizontal gradient;
 * onClick is wired only to the pill.
 */
@Composable
private fun NewUserAwardGotDialog(
    description: String,
    onClick: () -> Unit,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier
) {
    PaddingBsDialog(
        onDismissRequest
    ) {
        // linearGradient treats Float.POSITIVE_INFINITY as the full draw width, so with the
        // default start at zero and end y at 0 the colours run left to right, from white through
        // pale yellow to brown, clipped to 28dp corners.
        Column(
            modifier
                .width(300.dp)
                .fillMaxHeight()
                .background(
                    brush = Brush.linearGradient(
                        colors = listOf(
                            Color(0xFFFFFFFF),
                            Color(0xFFFFEFC8),
                            Color(0xFFCB8537)
                        ),
                        end = Offset(x = Float.POSITIVE_INFINITY, y = 0f)
                    ),
                    shape = RoundedCornerShape(size = 28.dp)
                ),
            verticalArrangement = Arrangement.Center
        ) {
            // FontWeight(510) lies between Medium (500) and SemiBold (600); long descriptions are
            // cut off after 12 lines.
            Text(
                text = description,
                fontSize = 16.sp,
                fontWeight = FontWeight(510),
                color = Color(0xFF8B3400),
                modifier = modifier.padding(vertical = 20.dp, horizontal = 45.dp),
                textAlign = TextAlign.Center,
                maxLines = 12,
            )
            // Modifier order sets the pill's size: the outer 82.5dp horizontal padding leaves 300
            // − 2 × 82.5 = 135dp, and clip, background and the click all apply to that 135dp area;
            // the last vertical padding of 5dp adds space inside the pill around the text.
            AppText(
                text = stringResource(R.string.got),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                color = Color(0xFF8B3400),
                textAlign = TextAlign.Center,
                modifier = modifier
                    .padding(horizontal = 82.5.dp, vertical = 6.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20.dp))
                    .background(Color(0xFFFAEAC0))
                    .debounceClick(
                        onClick = onClick
                    )
                    .padding(vertical = 5.dp)

            )
        }
    }
}
