/*
 * Shows the user's liked video collections as a three-column paging grid of cover cards with a
 * blurred caption strip. LikedVideoContent collects the view model's UI state and sends a load
 * intent on first composition. It then watches the grid's last visible index to request further
 * pages. Every load goes through handleIntent, which hands the intent to the view model on the
 * composable's remembered coroutine scope. The grid has a full-width state row first, then one
 * VideoItem per entry, then a LoadEnded footer once paging has ended. Tapping a card opens that
 * collection through the external navigator.
 */
package com.syverio.profile.ui.liked.video

import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.layout.Row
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.syverio.design.empty.State
import com.syverio.design.empty.StateView
import com.syverio.design.modifier.debounceClick
import com.syverio.designsys.text.AppText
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

@Composable
fun LikedVideoContent(
    modifier: Modifier = Modifier,
    appExternalNavigator: IAppExternalNavigator,
    vm: LikedVideoVm = hiltViewModel(),
) {
    val uiState by vm.uiStateFlow.collectAsState()

    val scope = rememberCoroutineScope()

    // Wraps the intent in a lambda and passes it to vm.sendUiIntent along with the composition
    // scope, so each load request in this file takes the same path.
    fun handleIntent(intent: LikedVideoContract.UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }

    // Keyed on Unit, so the first load is sent once when the screen enters composition and is not
    // repeated on recomposition.
    LaunchedEffect(Unit) {
        handleIntent(LikedVideoContract.UiIntent.OnLoadData(true))
    }

    val gridState = rememberLazyGridState()

    // Load the next page once the last visible item comes within 3 items of the end.
    LaunchedEffect(gridState) {
        // Worked example: the header row plus 18 videos gives 19 total items and a threshold of
        // 16, so a load fires when index 16 becomes the last visible. distinctUntilChanged stops
        // the same index from firing twice, so a further request needs the scroll position to
        // change.
        snapshotFlow {
            gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
        }.distinctUntilChanged().collect { lastVisibleIndex ->
            val totalItems = gridState.layoutInfo.totalItemsCount
            // The index is null while nothing is laid out, and in that case no request is sent.
            if (lastVisibleIndex != null) {
                val threshold = totalItems - 3
                // uiState is a delegated State property, so this coroutine reads the current
                // value. The isNotEmpty check keeps paging from starting before the first page has
                // arrived.
                if (lastVisibleIndex >= threshold && !uiState.isLoadEnded && uiState.videos.isNotEmpty()) {
                    handleIntent(LikedVideoContract.UiIntent.OnLoadData())
                }
            }
        }
    }

    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = modifier.fillMaxSize(),
        state = gridState,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The header spans all three columns and always composes both state views. Each view gets
        // its own condition: an empty list after a successful load, or a failed load. Both retry
        // with the same OnLoadData(true) intent used for the first load.
        item(span = { GridItemSpan(maxLineSpan) }) {
            StateView(
                modifier = Modifier
                    .padding(top = 56.dp)
                    .fillMaxWidth(),
                uiState.pageLoadState == PageLoadState.Success && uiState.videos.isEmpty(),
                State.Empty(),
            ) {
                handleIntent(LikedVideoContract.UiIntent.OnLoadData(true))
            }
            StateView(
                modifier = Modifier
                    .padding(top = 56.dp)
                    .fillMaxWidth(),
                uiState.pageLoadState == PageLoadState.Failed,
                State.Empty(),
            ) {
                handleIntent(LikedVideoContract.UiIntent.OnLoadData(true))
            }
        }
        // Items have no explicit key, so they are identified by their position in uiState.videos.
        items(uiState.videos) { collect ->
            VideoItem(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(3f / 4f)
                    .debounceClick {
                        // Falls back to sortOrder 1 when the collection or its video list is
                        // missing or empty.
                        val sortOrder = collect.collections?.videoList?.firstOrNull()?.sortOrder ?: 1
                        val collectionId = collect.collections?.id
                        // A missing collection id is passed on as an empty string.
                        appExternalNavigator.navigateToVideoCollection(sortOrder, collectionId ?: "")
                    },
                resp = collect
            )
        }
        // Needs a non-empty list, so an empty result shows only the header state view and no
        // footer.
        if (uiState.videos.isNotEmpty() && uiState.isLoadEnded) {
            item(
                span = { GridItemSpan(maxLineSpan) },
            ) {
                LoadEnded()
            }
        }
    }

}

@Composable
private fun VideoItem(modifier: Modifier = Modifier, resp: UserItemLikesPageResp) {
    // The cover image registers as the haze source and the bottom strip reads from it, so both
    // must use this same state.
    val hazeState = rememberHazeState()
    Box(modifier = modifier) {
        AsyncImage(
            model = resp.collections?.coverUrl, contentDescription = resp.collections?.title,
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(16.dp))
                .hazeSource(hazeState),
            contentScale = ContentScale.Crop
        )
        // A 20% black tint over a 12dp blur gives the frosted look behind the caption text.
        val glassStyle = HazeStyle(
            tint = HazeTint(color = Color.Black.copy(alpha = 0.2f)),
            blurRadius = 12.dp
        )

        // The strip is 84dp tall and clipped only at the bottom corners, matching the image's 16dp
        // rounding. The progressive vertical gradient fades the blur across its height.
        Box(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .height(84.dp)
                .clip(
                    RoundedCornerShape(
                        bottomStart = 16.dp,
                        bottomEnd = 16.dp,
                    )
                )
                .hazeEffect(
                    state = hazeState,
                    style = glassStyle,
                ) {
                    progressive = HazeProgressive.verticalGradient()
                }
        )

        // The column is aligned to the bottom of the card, so its 33dp top padding keeps the text
        // in the lower part of the blurred strip.
        Column(
            modifier = Modifier
                .padding(
                    start = 10.dp,
                    top = 33.dp,
                    end = 10.dp,
                    bottom = 10.dp,
                )
                .fillMaxWidth()
                .align(Alignment.BottomStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AppText(
                text = resp.collections?.title ?: "",
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp
            )
            Spacer(modifier = Modifier.height(4.dp))
            // Joins the first tag name and the first video's sortOrder, for example "Drama" and 3
            // give "Drama.3集". Any missing part becomes an empty string, which can leave only
            // ".集".
            AppText(
                text = "${resp.collections?.auto?.tagClassifications?.firstOrNull()?.name ?: ""}.${resp.collections?.videoList?.firstOrNull()?.sortOrder ?: ""}集",
                color = Color.White.copy(alpha = 0.65f),
                fontSize = 12.sp,
                lineHeight = 17.sp
            )
        }
    }
}

/**
 * 列表已加载完毕时的底部提示，与其它收藏/喜欢列表的底部提示一致
 */
@Composable
private fun LoadEnded() {
    // The full-width row centres the footer text across the grid's whole span.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
        AppText(
            modifier = Modifier.padding(top = 15.dp),
            text = "You've reached the bottom",
            textAlign = TextAlign.Center,
        )
    }
}
