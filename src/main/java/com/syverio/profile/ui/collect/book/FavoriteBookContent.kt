/*
 * Shows the user's favourited books as a two-column scrolling grid driven by FavoriteBookVm, whose
 * uiStateFlow supplies the book list, load state and end-of-data flag. The screen sends a load
 * intent when it first appears and again as scrolling nears the end, so pages keep arriving until
 * the view model reports the load has ended. Each grid pass lays out one full-width row for the
 * empty and failed views, then one tile per entry, then an end marker once nothing more will load.
 * Tapping a tile passes the book id and its long flag to the external navigator.
 */
package com.syverio.profile.ui.collect.book

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.syverio.design.empty.State
import com.syverio.design.empty.StateView
import com.syverio.design.modifier.debounceClick
import com.syverio.designsys.text.AppText
import com.syverio.model.book.isLong
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.UserCollectionRelationsPageResp
import com.syverio.runtime.nav.IAppExternalNavigator
import dev.chrisbanes.haze.ExperimentalHazeApi
import dev.chrisbanes.haze.HazeProgressive
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.hazeEffect
import dev.chrisbanes.haze.hazeSource
import dev.chrisbanes.haze.rememberHazeState
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
fun FavoriteBookContent(
    modifier: Modifier = Modifier,
    appExternalNavigator: IAppExternalNavigator,
    vm: FavoriteBookVm = hiltViewModel(),
) {
    // Reading uiState.value inside the grid and the scroll collector always gives the latest
    // emission, so both recomposition and paging checks see current data.
    val uiState = vm.uiStateFlow.collectAsState()
    val uiScope = rememberCoroutineScope()
    // Keyed on Unit, so the first load runs once when the screen enters composition, not on each
    // recomposition; the true argument matches what both retry handlers send, while paging uses
    // the default.
    LaunchedEffect(Unit) {
        vm.sendUiIntent(uiScope) {
            FavoriteBookContract.UiIntent.OnLoadData(true)
        }
    }
    val gridState = rememberLazyGridState()

    // Load the next page once the last visible item is within two of the end
    LaunchedEffect(gridState) {
        // distinctUntilChanged makes the check run once per change of the last visible index
        // rather than on every layout pass during a scroll.
        snapshotFlow {
            gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
        }
            .distinctUntilChanged()
            .collect { lastVisibleItemIndex ->
                if (lastVisibleItemIndex != null &&
                    lastVisibleItemIndex >= gridState.layoutInfo.totalItemsCount - 2
                ) {
                    // The header row is always item 0, so with 10 books totalItemsCount is 11 and
                    // index 9 or later triggers a load; an empty list never pages here, leaving
                    // the first load to the effect above.
                    if (!uiState.value.isLoadEnded && uiState.value.books.isNotEmpty()) {
                        vm.sendUiIntent(uiScope) {
                            FavoriteBookContract.UiIntent.OnLoadData()
                        }
                    }
                }
            }
    }

    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = modifier.fillMaxSize(),
        state = gridState,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // This full-width row is always emitted, even when both views are hidden, which shifts
        // every book's grid index up by one.
        item(span = { GridItemSpan(maxLineSpan) }) {
            // The empty view appears only after a successful load that returned no books, not
            // while loading or after a failure.
            StateView(
                modifier = Modifier
                    .padding(top = 56.dp)
                    .fillMaxWidth(),
                visible = uiState.value.pageLoadState == PageLoadState.Success &&
                        uiState.value.books.isEmpty(),
                state = State.Empty(),
                onRetry = {
                    vm.sendUiIntent(uiScope) {
                        FavoriteBookContract.UiIntent.OnLoadData(true)
                    }
                },
            )

            // A failed load shows the same State.Empty visual; its retry sends the same intent as
            // the first load.
            StateView(
                modifier = Modifier
                    .padding(top = 56.dp)
                    .fillMaxWidth(),
                visible = uiState.value.pageLoadState == PageLoadState.Failed,
                state = State.Empty(),
                onRetry = {
                    vm.sendUiIntent(uiScope) {
                        FavoriteBookContract.UiIntent.OnLoadData(true)
                    }
                },
            )
        }

        items(uiState.value.books) { resp ->
            BookItem(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(3f / 4f)
                    .debounceClick {
                        // A missing book yields an empty id and isLong false, and navigation is
                        // still called with them.
                        val uri = resp.book?.bookId.orEmpty()
                        val isLong = resp.book?.isLong() == true
                        appExternalNavigator.navigateToBook(
                            bookId = uri,
                            isLong = isLong,
                        )
                    },
                resp = resp,
            )
        }

        // The end marker needs at least one book, so an empty result shows only the empty view.
        if (uiState.value.books.isNotEmpty() && uiState.value.isLoadEnded) {
            item(span = { GridItemSpan(maxLineSpan) }) {
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 12.dp),
                    textAlign = TextAlign.Center,
                    color = Color.Gray,
                    text = "End of Content",
                )
            }
        }
    }
}

@OptIn(ExperimentalHazeApi::class)
@Composable
private fun BookItem(
    modifier: Modifier = Modifier,
    resp: UserCollectionRelationsPageResp,
) {
    // The cover image writes into this haze state and the bottom band reads it back, which is what
    // blurs the cover behind the band.
    val hazeState = rememberHazeState()
    // The band gets a 20% black tint over a 12dp blur.
    val style = HazeStyle(
        tint = HazeTint(Color.Black.copy(alpha = 0.2f)),
        blurRadius = 12.dp,
    )
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Only the first image in auto.imgs is shown; when there is none, the model is null.
        AsyncImage(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(16.dp))
                .hazeSource(state = hazeState),
            model = resp.book?.auto?.imgs?.firstOrNull()?.imgUrl,
            contentDescription = resp.book?.title,
            contentScale = ContentScale.Crop
        )

        // The 84dp band clips only its bottom corners to 16dp so it lines up with the rounded
        // cover, and the progressive gradient varies the blur along its height.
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
        // Aligned to the bottom, so the text sits over the blurred band, with the 33dp top padding
        // keeping it off the band's upper edge.
        Column(
            modifier = Modifier
                .padding(start = 10.dp, top = 33.dp, end = 10.dp, bottom = 10.dp)
                .fillMaxWidth()
                .align(Alignment.BottomStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AppText(
                text = resp.book?.title.orEmpty(),
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp,
            )
            Spacer(Modifier.height(4.dp))
            // The description is drawn at 65% white so it reads as secondary to the title.
            AppText(
                text = resp.book?.description.orEmpty(),
                color = Color.White.copy(alpha = 0.65f),
                fontSize = 12.sp,
                lineHeight = 17.sp,
            )
        }
    }
}
