/*
 * Renders a book feed as an adaptive grid with a pinned header of tag tabs, one cell per book and
 * a full-width footer. All content comes from uiState, and each tap is only forwarded through
 * handleIntent. A tab's highlight therefore changes only after the caller supplies a new uiState
 * whose current tag codes match the tapped tag. The footer follows loadStatus: a spinner while
 * loading, or an end-of-list message once everything is loaded.
 */
package com.syverio.home.ui.book_feed

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.stickyHeader
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.color10
import com.syverio.design.theme.color5A
import com.syverio.design.theme.color80
import com.syverio.design.theme.colorF6
import com.syverio.designsys.text.AppText
import com.syverio.runtime.nav.IAppExternalNavigator

/**
 * gridState comes from the caller, so the caller owns the scroll position and it is kept across
 * recompositions of this form.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun BookFeedContentForm(
    uiState: BookFeedContract.UiState,
    handleIntent: (BookFeedContract.UiIntent) -> Unit,
    modifier: Modifier,
    gridState: LazyGridState,
    appExternalNavigator: IAppExternalNavigator,
) {
    // GridCells.Adaptive fits as many columns as the 64dp minimum allows and shares out the spare
    // width. For example, a 360dp wide grid gets 5 columns of 72dp each.
    LazyVerticalGrid(
        modifier = modifier,
        state = gridState,
        columns = GridCells.Adaptive(minSize = 64.dp)
    ) {
        // The header stays pinned at the top while books scroll under it, and its solid colorF6
        // background keeps those cells from showing through.
        stickyHeader {
            Column(
                Modifier
                    .background(colorF6)
                    .padding(top = 4.dp, bottom = 12.dp)
                    .fillMaxWidth()
            ) {
                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    items(
                        items = uiState.level1Tags
                    ) {
                        // The highlight test compares the nullable lvl1Code directly, while the
                        // tap sends orEmpty() of it, so a null code is sent as an empty string.
                        Text(
                            text = it.lvl1Name,
                            modifier = Modifier
                                .debounceClick {
                                    // A level-1 tap sends the tag code, and highlighting also
                                    // compares by code against currentLv1TagCode.
                                    handleIntent(
                                        BookFeedContract.UiIntent.OnTabLv1Selected(
                                            it.lvl1Code.orEmpty()
                                        )
                                    )
                                }
                                .padding(
                                    horizontal = 16.dp,
                                    vertical = 4.dp
                                ),
                            style = AppTextStyle.label.compact,
                            fontWeight = if (it.lvl1Code == uiState.currentLv1TagCode) {
                                // Unselected tags pass a null weight, which leaves the weight from
                                // the label style in place.
                                FontWeight.Medium
                            } else null,
                            color = if (it.lvl1Code == uiState.currentLv1TagCode) color10 else color5A
                        )
                    }
                }
                // The level-2 row is shown only when there are two or more tags. A list of one or
                // none hides the row entirely, so no level-2 tab can be tapped then.
                if (uiState.level2Tags.size > 1) {
                    LazyRow(
                        modifier = Modifier
                            .background(colorF6)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        items(
                            items = uiState.level2Tags
                        ) {
                            // Level-2 tabs use AppText with a fixed 12sp size and their own
                            // padding, not the label style of the level-1 row.
                            AppText(
                                text = "${it.lvl2Name}",
                                modifier = Modifier
                                    .debounceClick {
                                        // A level-2 tap keeps the current level-1 tab and sends
                                        // the level-2 code, which highlighting compares with
                                        // currentLv2TagCode.
                                        handleIntent(
                                            BookFeedContract.UiIntent.OnTabLv2Selected(
                                                it.lvl2Code.orEmpty()
                                            )
                                        )
                                    }
                                    .padding(start = 8.dp, top = 12.dp, end = 8.dp),
                                color = if (it.lvl2Code == uiState.currentLv2TagCode) color10 else color5A,
                                fontSize = 12.sp,
                                fontWeight = if (it.lvl2Code == uiState.currentLv2TagCode) {
                                    // Unlike the level-1 row, unselected level-2 tags set
                                    // FontWeight.Normal explicitly.
                                    FontWeight.Medium
                                } else FontWeight.Normal
                            )
                        }
                    }
                }
            }
        }
        // Each book gets its own cell keyed by bookId, so cell state follows the book when the
        // list changes. A book with a null bookId gets the key 0.
        items(
            items = uiState.book_feeds,
            contentType = { it },
            key = { it.bookId ?: 0 }
        ) { book ->
            BookFeed_Media_Item(
                item = book,
                navigator = appExternalNavigator,
            )
        }
        // The footer item is always added and spans maxLineSpan, the full row, whatever the column
        // count.
        item(span = { GridItemSpan(maxLineSpan) }) {
            // Loading shows a spinner. AllLoaded shows the end text only when at least one book
            // exists, so an empty feed, or any other status, leaves the footer blank.
            if (uiState.loadStatus == DataLoadStatus.Loading) {
                Box(
                    modifier = Modifier.padding(20.dp).fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    UniversalLoadingCircle()
                }
            } else if (uiState.loadStatus == DataLoadStatus.AllLoaded && uiState.book_feeds.isNotEmpty()) {
                Box(
                    modifier = Modifier.padding(20.dp).fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    AppText("第一本的最末", color = color80)
                }
            }
        }
    }
}
