/*
 * Shows the user's favorite image collections in a two-column grid driven by FavoriteImageVm,
 * loading the first page on entry and further pages as scrolling nears the end. Every user action
 * goes through handleIntent to the view model, and the grid redraws from the images,
 * pageLoadState, isLoadEnded and dialog fields of the collected state. Tapping a card asks the
 * view model to show the album dialog for that collection's id, and the dialog passes preview and
 * login requests to the navigator. ImageItem draws each card with a blurred caption strip, and
 * LoadMore draws the end-of-list footer.
 */
package com.syverio.profile.ui.collect.image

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
import com.syverio.businessui.dialog.PictureAlbumDialog
import com.syverio.common.util.formatDateStringDirect
import com.syverio.design.empty.State
import com.syverio.design.empty.StateView
import com.syverio.design.modifier.debounceClick
import com.syverio.designsys.text.AppText
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.UserCollectionRelationsPageResp
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginConfig
import com.syverio.runtime.nav.JumpLoginDst
import com.syverio.runtime.nav.JumpLoginSrc
import dev.chrisbanes.haze.HazeProgressive
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.hazeEffect
import dev.chrisbanes.haze.hazeSource
import dev.chrisbanes.haze.rememberHazeState
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
fun FavoriteImageContent(
    modifier: Modifier = Modifier,
    appExternalNavigator: IAppExternalNavigator,
    vm: FavoriteImageVm = hiltViewModel()
) {
    // Because state is a delegated property, the paging effect below reads the latest value each
    // time it touches state, not a copy captured when the effect started.
    val state by vm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()

    // Sends each intent on the composition's coroutine scope, which is cancelled when this
    // composable leaves the composition.
    fun handleIntent(intent: FavoriteImageContract.UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }

    // Runs once each time the content enters the composition. The first load uses isRetry = true,
    // the same flag the retry buttons send.
    LaunchedEffect(Unit) {
        handleIntent(FavoriteImageContract.UiIntent.OnLoadData(isRetry = true))
    }
    val lazyGridState = rememberLazyGridState()
    // Load the next page once the last visible item comes within two items of the end.
    LaunchedEffect(lazyGridState) {
        // The image list the last page request was sent for. Another request waits until the
        // list changes, or until the last load has failed.
        var requestedFor: Any? = null
        // The flow emits only when the last visible index changes, so the check below runs again
        // only after the user scrolls.
        snapshotFlow { lazyGridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .distinctUntilChanged()
            .collect { lastIndex ->
                val totalItemsCount = lazyGridState.layoutInfo.totalItemsCount
                // totalItemsCount counts the header item at index 0 and any footer. For example,
                // with 10 images and no footer the total is 11 and the threshold is 9, so the
                // request fires once index 9 (the ninth image) is visible.
                val threshold = totalItemsCount - 2
                if (lastIndex != null && lastIndex >= threshold) {
                    // The identity check (!==) passes only when the view model has published a new
                    // list instance. This stops repeated requests while one page is still pending,
                    // unless that load has failed.
                    if (!state.isLoadEnded && state.images.isNotEmpty() &&
                        (state.images !== requestedFor || state.pageLoadState == PageLoadState.Failed)
                    ) {
                        requestedFor = state.images
                        handleIntent(FavoriteImageContract.UiIntent.OnLoadData())
                    }
                }
            }
    }

    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = modifier.fillMaxSize(),
        state = lazyGridState,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The full-width header is always item 0, even when both views are hidden. This shifts
        // every image index by one. It holds the empty view and the failure view, and both retry
        // by reloading.
        item(span = { GridItemSpan(maxLineSpan) }) {
            StateView(
                modifier = Modifier.padding(top = 56.dp).fillMaxWidth(),
                state = State.Empty(),
                visible = state.pageLoadState == PageLoadState.Success && state.images.isEmpty(),
                onRetry = { handleIntent(FavoriteImageContract.UiIntent.OnLoadData(isRetry = true)) })
            StateView(
                modifier = Modifier.padding(top = 56.dp).fillMaxWidth(),
                state = State.Empty(),
                visible = state.pageLoadState == PageLoadState.Failed,
                onRetry = { handleIntent(FavoriteImageContract.UiIntent.OnLoadData(isRetry = true)) })

        }
        // No key is given, so items are matched by position.
        items(
            state.images,
        ) { resp ->
            ImageItem(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(3f / 4f)
                    .debounceClick {
                        // A collection without an id sends an empty album id.
                        handleIntent(
                            FavoriteImageContract.UiIntent.OnShowAlbumDialog(
                                isShow = true,
                                albumId = resp.collections?.id ?: ""
                            )
                        )
                    },
                resp = resp
            )
        }
        // The footer appears only after at least one page has arrived and the view model reports
        // no more pages. An empty result shows the empty view instead.
        if (state.images.isNotEmpty() && state.isLoadEnded) {
            item(span = { GridItemSpan(maxLineSpan) }) {
                LoadMore()
            }
        }
    }
    // The dialog sits outside the grid so it does not scroll with the grid. Dismissing it sends
    // isShow = false, which clears isShowAlbumDialog in the state.
    PictureAlbumDialog(
        show = state.isShowAlbumDialog,
        id = state.showAlbumId ?: "",
        onSelect = { images, index ->
            appExternalNavigator.navigateToImagePreview(
                images, index
            )
        },
        onToLogin = {
            appExternalNavigator.navigateToLogin(
                JumpLoginConfig(
                    JumpLoginSrc.Main, JumpLoginDst.Main, true
                )
            )
        },
        onDismiss = {
            handleIntent(FavoriteImageContract.UiIntent.OnShowAlbumDialog(isShow = false))
        })
}

/**
 * The cover image is the haze source, and the bottom strip blurs and darkens the part of the cover
 * behind it. This keeps the white caption readable on any picture.
 */
@Composable
private fun ImageItem(modifier: Modifier = Modifier, resp: UserCollectionRelationsPageResp) {
    val state = rememberHazeState()
    val collections = resp.collections
    val book = resp.book
    val style = HazeStyle(
        tint = HazeTint(Color.Black.copy(0.2f)),
        blurRadius = 12.dp,
    )
    Box(modifier = modifier) {
        AsyncImage(
            model = collections?.coverUrl,
            contentDescription = book?.title,
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(16.dp))
                .hazeSource(state),
            contentScale = ContentScale.Crop
        )
        // The 84dp strip is clipped to the same 16dp bottom corners as the image, so the blur does
        // not spill past the card's rounded edge.
        Box(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .height(84.dp)
                .clip(
                    RoundedCornerShape(
                        bottomStart = 16.dp, bottomEnd = 16.dp
                    )
                )
                .hazeEffect(state, style) {
                    // A vertical gradient lets the blur fade across the strip instead of ending at
                    // a hard edge.
                    progressive = HazeProgressive.verticalGradient()
                },
        )

        // The column is bottom-aligned, so its height sets where the text starts. For example, 33
        // top + 20 title line + 4 spacer + 17 date line + 10 bottom = 84dp, the strip's height,
        // when each text takes a single line.
        Column(
            modifier = Modifier
                .padding(start = 10.dp, top = 33.dp, end = 10.dp, bottom = 10.dp)
                .fillMaxWidth()
                .align(Alignment.BottomStart),
        ) {
            AppText(
                text = collections?.title, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Medium, lineHeight = 20.sp
            )
            Spacer(modifier = Modifier.height(4.dp))
            // When the collection or its createdAt is missing, AppText receives null.
            AppText(
                text = collections?.createdAt?.let { createdAt -> createdAt.formatDateStringDirect() },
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
private fun LoadMore() {
    // The Row fills the full span of the footer item and centers the text in it.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
        AppText(
            modifier = Modifier.padding(top = 15.dp),
            text = "You've reached the bottom",
            textAlign = TextAlign.Center,
        )
    }
}
