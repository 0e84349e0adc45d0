/*
 * Shows the user's favorited video collections as a paginated three-column grid whose state comes
 * from FavoriteVideoVm. On first composition it asks the view model for a refresh load. A scroll
 * observer then asks for further pages as the user nears the end, but only while the view model
 * reports more data and the list is non-empty. The grid always starts with a full-width row
 * holding the empty and failure views, followed by one blurred-caption tile per collection, and a
 * footer once paging has finished.
 */
package com.syverio.profile.ui.collect.video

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
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.syverio.design.empty.State
import com.syverio.design.empty.StateView
import com.syverio.design.modifier.debounceClick
import com.syverio.designsys.text.AppText
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.UserCollectionRelationsPageResp
import com.syverio.runtime.nav.IAppExternalNavigator
import dev.chrisbanes.haze.HazeProgressive
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.hazeEffect
import dev.chrisbanes.haze.hazeSource
import dev.chrisbanes.haze.rememberHazeState
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
fun FavoriteVideoContent(
    modifier: Modifier = Modifier,
    appExternalNavigator: IAppExternalNavigator,
    vm: FavoriteVideoVm = hiltViewModel(),
) {
    // The scroll collector reads this State through .value at the moment each index change
    // arrives, so it sees the latest list and flags rather than the values from when the effect
    // was launched.
    val state = vm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()

    // Keyed on Unit, so this load runs once when the screen enters composition; the true argument
    // is passed only here and on retry, while the paging request below sends OnLoadData with no
    // argument.
    LaunchedEffect(Unit) {
        vm.sendUiIntent(scope) { FavoriteVideoContract.UiIntent.OnLoadData(true) }
    }

    val videoState = rememberLazyGridState()
    // Request the next page once the last visible item is within three of the end
    LaunchedEffect(videoState) {
        // The block re-runs whenever the grid layout changes, and distinctUntilChanged lets the
        // threshold check run only when the last visible index actually moves.
        snapshotFlow {
            videoState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
        }
            .distinctUntilChanged()
            .collect { lastVisibleItem ->
                val totalItems = videoState.layoutInfo.totalItemsCount
                if (lastVisibleItem != null) {
                    val loadEnded = state.value.isLoadEnded
                    val articles = state.value.videos

                    // totalItems counts every grid item, including the header row and any footer.
                    // With a header and 19 videos, totalItems is 20, so paging fires once the last
                    // visible index reaches 17.
                    if (lastVisibleItem >= totalItems - 1 - 2) {
                        // An empty list blocks paging, so the scroll observer cannot request more
                        // while the first page is missing or came back empty; once isLoadEnded is
                        // set, no further pages are requested.
                        if (!loadEnded && articles.isNullOrEmpty().not()) {
                            vm.sendUiIntent(scope) { FavoriteVideoContract.UiIntent.OnLoadData() }
                        }
                    }
                }
            }
    }

    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = modifier.fillMaxSize(),
        state = videoState,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // This row is always emitted and spans all three columns, so it is grid index 0 and video
        // i sits at grid index i + 1.
        item(span = { GridItemSpan(maxLineSpan) }) {
            // Visible only after a successful load that returned no videos; retry reloads from the
            // first page.
            StateView(
                modifier = Modifier
                    .padding(top = 56.dp)
                    .fillMaxWidth(),
                visible = state.value.pageLoadState == PageLoadState.Success && state.value.videos.isEmpty(),
                state = State.Empty(),
                onRetry = {
                    vm.sendUiIntent(scope) { FavoriteVideoContract.UiIntent.OnLoadData(true) }
                }
            )

            // Visible whenever the page load state is Failed; its retry also reloads from the
            // first page.
            StateView(
                modifier = Modifier
                    .padding(top = 56.dp)
                    .fillMaxWidth(),
                visible = state.value.pageLoadState == PageLoadState.Failed,
                state = State.Empty(),
                onRetry = {
                    vm.sendUiIntent(scope) { FavoriteVideoContract.UiIntent.OnLoadData(true) }
                }
            )
        }

        val videoItems = state.value.videos
        // No item key is supplied, so tiles are identified by their position in the list.
        items(videoItems.size) { i ->
            val item = videoItems[i]

            VideoItem(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.75f)
                    .debounceClick {
                        // The collection always opens at episode 1; a missing collection id is
                        // passed as an empty string.
                        appExternalNavigator.navigateToVideoCollection(
                            episode = 1,
                            collectionId = item.collections?.id.orEmpty()
                        )
                    },
                resp = item,
            )
        }

        // Requiring at least one video keeps the footer off an empty finished list, where only the
        // empty state shows.
        if (videoItems.isNotEmpty() && state.value.isLoadEnded) {
            item(span = { GridItemSpan(maxLineSpan) }) {
                Footer()
            }
        }
    }
}

@Composable
private fun VideoItem(
    modifier: Modifier = Modifier,
    resp: UserCollectionRelationsPageResp
) {
    // Each tile has its own haze state: the cover image feeds it through hazeSource and the bottom
    // strip reads it through hazeEffect.
    val hazeState = rememberHazeState()
    // Blur of 12dp under a black tint at 20% alpha, applied only to the bottom strip.
    val style = HazeStyle(
        tint = HazeTint(color = Color.Black.copy(alpha = 0.2f)),
        blurRadius = 12.dp
    )

    Box(modifier) {
        val collections = resp.collections
        AsyncImage(
            model = collections?.coverUrl,
            contentDescription = resp.book?.title,
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(16.dp))
                .hazeSource(hazeState),
            contentScale = ContentScale.Crop
        )

        // The 84dp strip uses the same 16dp bottom corner radius as the image so the blur stays
        // inside the cover; the progressive gradient varies blur strength along its height.
        Box(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .height(84.dp)
                .clip(RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp))
                .hazeEffect(hazeState, style) {
                    progressive = HazeProgressive.verticalGradient()
                }
        )

        // The caption is pinned to the bottom of the tile, so it sits over the blurred strip.
        Column(
            modifier = Modifier
                .padding(start = 10.dp, top = 33.dp, end = 10.dp, bottom = 10.dp)
                .fillMaxWidth()
                .align(Alignment.BottomStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AppText(
                text = collections?.title ?: "",
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp
            )

            Spacer(modifier = Modifier.height(4.dp))

            // The first tag name and the item number are joined with a dot and followed by the 集
            // suffix, so tag "Drama" with itemNumber 24 reads "Drama.24集". Missing values become
            // empty strings, so with neither present the text is ".集".
            AppText(
                text = "${collections?.auto?.tagClassifications?.firstOrNull()?.name ?: ""}.${collections?.itemNumber ?: ""}集",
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
private fun Footer() {
    // The row centers the label across the full width, and the 15dp top padding separates it from
    // the last grid row.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
        AppText(
            modifier = Modifier.padding(top = 15.dp),
            text = "You've reached the bottom",
            textAlign = TextAlign.Center,
        )
    }
}
