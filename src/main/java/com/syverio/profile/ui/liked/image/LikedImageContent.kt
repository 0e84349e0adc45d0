/*
 * Shows the user's liked image collections as a paged two-column grid and opens an album dialog
 * for a tapped collection. The composable collects LikedImageVm's UI state and routes every user
 * action as an intent through handleIntent. It requests a first load on entry and asks for further
 * pages while the user scrolls near the end. A full-width header item holds the empty and failure
 * views, and the dialog's callbacks hand off to the external navigator. ImageItem draws each card
 * as a cropped cover with a blurred bottom band under the title and date.
 */
package com.syverio.profile.ui.liked.image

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
import androidx.compose.material3.MaterialTheme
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
import com.syverio.businessui.dialog.PictureAlbumDialog
import com.syverio.common.util.formatDateStringDirect
import com.syverio.design.empty.State as EmptyState
import com.syverio.design.empty.StateView
import com.syverio.design.modifier.debounceClick
import com.syverio.designsys.text.AppText
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.user.UserItemLikesPageResp
import com.syverio.profile.ui.liked.image.LikedImageContract.UiIntent
import com.syverio.profile.ui.liked.image.LikedImageContract.UiIntent.OnLoadData
import com.syverio.profile.ui.liked.image.LikedImageContract.UiIntent.OnShowAlbumDialog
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
fun LikedImageContent(modifier: Modifier = Modifier, appExternalNavigator: IAppExternalNavigator,vm: LikedImageVm = hiltViewModel()) {
    val state = vm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()
    // Every load, retry, open and dismiss goes through here, passing the remembered composition
    // scope to sendUiIntent along with a lambda that returns the intent.
    fun handleIntent(intent: UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }
    // Keyed on Unit, this runs once each time the content enters composition. It sends
    // OnLoadData(true), the same argument both retry buttons use, while scroll paging sends
    // OnLoadData() with its default.
    LaunchedEffect(Unit) { handleIntent(OnLoadData(true))}
    val gridState = rememberLazyGridState()
    // Load the next page once the last visible item is within two of the end.
    LaunchedEffect(gridState) {
        // state.value is read when each index arrives, so the check sees the latest flags. For
        // example, with 20 images plus the header item, totalItemsCount is 21, so a load fires
        // once the last visible index reaches 19. distinctUntilChanged stops a repeat of the same
        // index from sending another request. The isNotEmpty guard keeps paging from starting
        // before the first page has arrived.
        snapshotFlow { gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index}
            .distinctUntilChanged()
            .collect {idx ->
                idx?.takeIf { idx >= (gridState.layoutInfo.totalItemsCount-2)&&  !state.value.isLoadEnded && state.value.images.isNotEmpty()    }
                    ?.let { handleIntent(OnLoadData()) }
            }
    }
    LazyVerticalGrid(columns = GridCells.Fixed(2),
        modifier = modifier.fillMaxSize(),state = gridState,verticalArrangement = Arrangement.spacedBy(8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // This header item is always present and spans both columns, so it takes index 0 and
        // images begin at index 1. Both views inside it depend only on their visible flags.
        item(span = { GridItemSpan(maxLineSpan) }) {
            // The empty view appears only after a successful load that returned no images, which
            // sets it apart from a load still in progress.
            StateView(
                Modifier
                    .padding(top = 56.dp)
                    .fillMaxWidth(),
                visible = state.value.pageLoadState == PageLoadState.Success && state.value.images.isEmpty(),
                state = EmptyState.Empty(),
                onRetry = { handleIntent(OnLoadData(true))}
            )

            // The failure view reuses the Empty state and retries with the same first-load intent
            // as the empty view.
            StateView(
                Modifier
                    .padding(top = 56.dp)
                    .fillMaxWidth(),
                visible = state.value.pageLoadState == PageLoadState.Failed,
                state = EmptyState.Empty(),
                onRetry = { handleIntent(OnLoadData(true))}
            )
        }
        // Each tap sends the card's collection id, or an empty string when the item has no
        // collections.
        items(state.value.images,contentType = {null}) { resp->
            ImageItem(modifier=Modifier
                .fillMaxWidth()
             .aspectRatio(3f / 4f)
                .debounceClick  { handleIntent(OnShowAlbumDialog(true,resp.collections?.id ?: "")) },resp)
        }
        // The end-of-list footer appears only when there is at least one image and paging has
        // ended. It adds one more item to totalItemsCount.
        if (state.value.images.isNotEmpty() && state.value.isLoadEnded) {
            item(span = { GridItemSpan(maxLineSpan) }) {
                Text("没有更多内容了",modifier= Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp, bottom = 12.dp),textAlign = TextAlign.Center,style = MaterialTheme.typography.labelMedium)
            }
        }
    }

    // The dialog is always composed, and isShowAlbumDialog controls whether it shows. A missing
    // album id becomes an empty string, and dismissing sends OnShowAlbumDialog(false) so the state
    // flag closes it.
    PictureAlbumDialog(
        state.value.isShowAlbumDialog,
        state.value.showAlbumId?:"",
        onSelect = { list, position->
            appExternalNavigator.navigateToImagePreview(list,position)
        },
        onToLogin = {
            appExternalNavigator.navigateToLogin(JumpLoginConfig(JumpLoginSrc.Main, JumpLoginDst.Main, true))
        },
        onDismiss = { handleIntent(OnShowAlbumDialog(false)) })

}

@Composable
private fun ImageItem(modifier: Modifier, resp: UserItemLikesPageResp) {
    // Each card has its own haze state, which links the cover image as the blur source to the band
    // below that applies the effect.
    val hazeState = rememberHazeState()
    val blurStyle = HazeStyle(
        tint = HazeTint(Color.Black.copy(alpha = 0.2f)),
        blurRadius = 12.dp
    )
    Box(modifier = modifier) {
        AsyncImage(modifier = Modifier
            .fillMaxSize()
            .clip(shape = RoundedCornerShape(16.dp))
            .hazeSource(hazeState),
            model = resp.collections?.coverUrl,
            contentDescription = resp.collections?.title,
            contentScale = ContentScale.Crop)
        // The band is 84dp tall and rounds only its bottom corners, so it matches the cover's 16dp
        // clip. The progressive vertical gradient fades the blur in across the band.
        Box(modifier = Modifier
            .align(Alignment.BottomStart)
            .fillMaxWidth()
            .height(84.dp)
            .clip(shape = RoundedCornerShape(
                topStart = 0.dp,
                topEnd = 0.dp,
                bottomStart = 16.dp,
                bottomEnd = 16.dp
            ))
            .hazeEffect(hazeState, blurStyle){progressive= HazeProgressive.verticalGradient()})

        // The column is anchored to the bottom, so its 33dp top padding only adds height, and the
        // text ends 10dp above the card's bottom edge.
        Column(modifier = Modifier
            .padding(start = 10.dp, top = 33.dp, end = 10.dp, bottom = 10.dp)
            .fillMaxWidth()
            .align(Alignment.BottomStart)) {
            AppText(text = resp.collections?.title ?: "", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Medium, lineHeight = 20.sp)
            Spacer(modifier = Modifier.height(4.dp))
            // The date is null when either collections or createdAt is missing, and that null goes
            // to AppText as it is.
            AppText(text = resp.collections?.createdAt?.let { it.formatDateStringDirect() }, color = Color.White.copy(alpha = 0.65f), fontSize = 12.sp, lineHeight = 17.sp)
        }
    }
}
