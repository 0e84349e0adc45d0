/*
 * Shows the user's liked books as a two-column lazy grid driven by the state of LikedBookVm. The
 * screen collects the view model's state, sends one load intent when it first appears, and watches
 * the scroll position to ask for further pages. The grid holds a full-width header with the empty
 * and failed state views, one card per book, and a full-width end-of-list message. Every intent
 * goes through handleIntent to vm.sendUiIntent on the composition's coroutine scope, and retry
 * taps send the same intent as the first load.
 */
package com.syverio.profile.ui.liked.book

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.syverio.design.empty.State
import com.syverio.design.empty.StateView
import com.syverio.design.modifier.debounceClick
import com.syverio.designsys.text.AppText
import com.syverio.model.book.isLong
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.user.UserItemLikesPageResp
import com.syverio.runtime.nav.IAppExternalNavigator
import dev.chrisbanes.haze.HazeProgressive
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.hazeEffect
import dev.chrisbanes.haze.hazeSource
import dev.chrisbanes.haze.rememberHazeState
import kotlinx.coroutines.flow.distinctUntilChanged
import androidx.compose.runtime.snapshotFlow
import androidx.compose.foundation.layout.Row

@Composable
fun LikedBookContent(
    modifier: Modifier = Modifier,
    appExternalNavigator: IAppExternalNavigator,
    vm: LikedBookVm = hiltViewModel(),
) {
    // Because uiState is a delegated local, each read calls getValue, so the paging collector
    // below sees the latest state rather than the value from when its effect started.
    val uiState by vm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()

    // Wraps the intent in a producer lambda and sends it on the composition-scoped coroutine
    // scope, so the work is tied to this screen's lifetime.
    fun handleIntent(intent: LikedBookContract.UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }

    // Keyed on Unit, so this runs once on entering composition and not again on recomposition. It
    // passes true, as the retry actions do, while paging uses the default argument.
    LaunchedEffect(Unit) {
        handleIntent(LikedBookContract.UiIntent.OnLoadData(true))
    }

    val gridState = rememberLazyGridState()
    // Load the next page once the last visible item is within two of the end.
    LaunchedEffect(gridState) {
        // Layout info is snapshot state, so this flow re-emits on layout changes.
        // distinctUntilChanged reduces that to one check per change of the last visible index, not
        // one per scroll frame.
        snapshotFlow {
            gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
        }
            .distinctUntilChanged()
            .collect { lastVisibleIndex ->
                val totalItems = gridState.layoutInfo.totalItemsCount
                // Fires when the last visible index reaches totalItemsCount - 2. The count
                // includes the header row and any footer, so with 10 books plus the header (11
                // items), paging starts once index 9 is visible. The isNotEmpty check keeps paging
                // from running before the first load has filled the list. The isLoadEnded check
                // stops requests once the last page has arrived, and no page is asked for while
                // another is still loading.
                if (
                    lastVisibleIndex != null &&
                    lastVisibleIndex >= totalItems - 1 - 1 &&
                    !uiState.isLoadEnded &&
                    uiState.pageLoadState != PageLoadState.Loading &&
                    uiState.books.isNotEmpty()
                ) {
                    handleIntent(LikedBookContract.UiIntent.OnLoadData())
                }
            }
    }

    LazyVerticalGrid(
        modifier = modifier.fillMaxSize(),
        columns = GridCells.Fixed(2),
        state = gridState,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The header is always present and spans both columns, so it takes index 0 and counts
        // toward totalItemsCount. Each StateView is given its own condition as the second
        // argument: success with no books, or a failed load.
        item(span = { GridItemSpan(maxLineSpan) }) {
            StateView(
                Modifier
                    .padding(top = 56.dp)
                    .fillMaxWidth(),
                uiState.pageLoadState == PageLoadState.Success && uiState.books.isEmpty(),
                State.Empty(),
            ) { handleIntent(LikedBookContract.UiIntent.OnLoadData(true)) }
            StateView(
                Modifier
                    .padding(top = 56.dp)
                    .fillMaxWidth(),
                uiState.pageLoadState == PageLoadState.Failed,
                State.Empty(),
            ) { handleIntent(LikedBookContract.UiIntent.OnLoadData(true)) }
        }

        // Each cell keeps a width-to-height ratio of 0.75, so a cell 150dp wide is 200dp tall.
        items(uiState.books) { book ->
            BookItem(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.75f)
                    .debounceClick {
                        // When book is null, this navigates with an empty id, and the long flag is
                        // false.
                        appExternalNavigator.navigateToBook(
                            book.book?.bookId ?: "",
                            book.book?.isLong() == true,
                        )
                    },
                resp = book,
            )
        }

        // Needs both a non-empty list and an ended load. An empty result therefore shows only the
        // empty view above, not this message as well.
        if (uiState.books.isNotEmpty() && uiState.isLoadEnded) {
            item(span = { GridItemSpan(maxLineSpan) }) {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                    AppText(
                        modifier = Modifier.padding(top = 15.dp),
                        text = "You've reached the bottom",
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}

/**
 * Draws one card: the cover cropped into 16dp rounded corners, a blurred dark panel along its
 * bottom edge, and the title and description in white over that panel.
 */
@Composable
private fun BookItem(
    modifier: Modifier = Modifier,
    resp: UserItemLikesPageResp
) {
    // One haze state per card links this card's image, as the blur source, to its own bottom
    // panel, so panels never sample another card's image.
    val hazeState = rememberHazeState()
    Box(modifier = modifier) {
        // The model is null when book, auto or imgs is missing or the list is empty.
        AsyncImage(
            model = resp.book?.auto?.imgs?.firstOrNull()?.imgUrl,
            contentDescription = resp.book?.title,
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(16.dp))
                .hazeSource(state = hazeState),
            contentScale = ContentScale.Crop,
        )

        // The black tint at 20% alpha darkens the blurred area so the white text keeps contrast on
        // light covers.
        val style = HazeStyle(
            tint = HazeTint(Color.Black.copy(alpha = 0.2f)),
            blurRadius = 12.dp,
        )

        // The 84dp panel blurs the image pixels beneath it, with blur strength varying along a
        // vertical gradient. Its bottom corners are clipped to match the image's 16dp rounding.
        Box(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .height(84.dp)
                .clip(RoundedCornerShape(bottomEnd = 16.dp, bottomStart = 16.dp))
                .hazeEffect(state = hazeState, style = style) {
                    progressive = HazeProgressive.verticalGradient()
                }
        )

        // The 33dp top padding places the text block inside the blurred panel, at the bottom of
        // the card.
        Column(
            modifier = Modifier
                .padding(start = 10.dp, top = 33.dp, end = 10.dp, bottom = 10.dp)
                .fillMaxWidth()
                .align(Alignment.BottomStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AppText(
                text = resp.book?.title ?: "",
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp,
            )
            Spacer(Modifier.height(4.dp))
            // The description is drawn at 65% white so it reads as secondary to the full-white
            // title.
            AppText(
                text = resp.book?.description ?: "",
                color = Color.White.copy(alpha = 0.65f),
                fontSize = 12.sp,
                lineHeight = 17.sp,
            )
        }
    }
}
