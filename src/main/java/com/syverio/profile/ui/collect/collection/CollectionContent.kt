/*
 * Shows a user's collections as a three-column grid, where each collection is either a video
 * series or an image album, using a grid state the caller passes in. CollectionContent collects
 * the view model's UI state and sends one load intent when it first enters composition. From the
 * load state and list size it then shows one of three things: the filled grid, a full-width retry
 * error, or a full-width empty message. A tap on a cell goes to the external navigator, and the
 * collection type decides which screen opens. CollectionItem draws one cell. ItemVideo and
 * ItemImage are fixed-type variants of the same cover-and-caption layout.
 */
package com.syverio.profile.ui.collect.collection

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.syverio.businessui.R
import com.syverio.businessui.state.LoadError
import com.syverio.design.box.VisibilityAwareBox
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.design.theme.colorThemeWhiteText2
import com.syverio.designsys.text.AppText
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.video.VideoCollectionResp
import com.syverio.model.video.VideoCollectionType
import com.syverio.runtime.nav.IAppExternalNavigator

/**
 * The caller supplies the grid state, so the caller owns the scroll position. That position
 * survives this composable being recomposed or replaced.
 */
@Composable
fun CollectionContent(
    modifier: Modifier = Modifier,
    state: LazyGridState,
    appExternalNavigator: IAppExternalNavigator, vm: CollectionContentVm = hiltViewModel()
) {
    // Each new value from the view model's flow triggers recomposition, and the grid below is
    // rebuilt from it.
    val uiState by vm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()

    // Each intent is wrapped in a lambda and sent on a scope tied to this composition. Work that
    // is still running when the screen leaves composition is cancelled with that scope.
    fun handleIntent(intent: CollectionContentContract.UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }

    // Keyed on Unit, so the effect runs once each time this composable enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        handleIntent(CollectionContentContract.UiIntent.OnLoadData)
    }
    LazyVerticalGrid(
        GridCells.Fixed(3),
        modifier = modifier
            .padding(horizontal = 12.dp)
            .fillMaxSize(),
        state = state,
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // A PageLoadState other than Success or Failed adds no items, so the grid stays blank in
        // that case.
        if (uiState.pageLoadState == PageLoadState.Success && uiState.collections.isNotEmpty()) {
            val list = uiState.collections
            // Entries are addressed by index. An entry whose collections field is null still takes
            // an index but emits no content.
            items(list.size) {
                // Inside onClick, it refers to the tapped VideoCollectionResp passed back by
                // CollectionItem, not to the grid index.
                list[it].collections?.let { it1 ->
                    CollectionItem(item = it1, onVisible = {

                    }, onClick = {
                        if (it.collectionType == VideoCollectionType.COLLECTION_VIDEO) {
                            // For a video series, the collection's id is passed as seriesId
                            // together with a literal videoId.
                            appExternalNavigator.navigateToVideoCollection(
                                videoId = 1, seriesId = it.id
                            )
                        } else {
                            // Any collectionType other than COLLECTION_VIDEO opens the album
                            // screen.
                            appExternalNavigator.navigateToKocAlbum(id = it.id)
                        }
                    })
                }

            }
        } else if (uiState.pageLoadState == PageLoadState.Failed) {
            // maxLineSpan is 3 here, so the error cell spans the whole row instead of filling one
            // column.
            item(span = {
                GridItemSpan(it.maxLineSpan)
            }) {
                // Retry sends the same OnLoadData intent as the initial effect, so a reload takes
                // the same path as the first load.
                LoadError(retry = {
                    handleIntent(CollectionContentContract.UiIntent.OnLoadData)
                })
            }

        } else if (uiState.pageLoadState == PageLoadState.Success && uiState.collections.isEmpty()) {
            // The empty message also spans all three columns. It appears only after a successful
            // load that returned no entries.
            item(span = {
                GridItemSpan(it.maxLineSpan)
            }) {
                emptyCollectionMessage()

            }
        }
    }
}

/**
 * Draws one collection cell: a 145dp cropped cover with rounded corners, then a title, then a
 * caption whose format depends on the collection type. Only COLLECTION_VIDEO cells get the video
 * badge in the top-end corner.
 */
@Composable
private fun CollectionItem(
    modifier: Modifier = Modifier,
    item: VideoCollectionResp,
    onVisible: () -> Unit,
    onClick: (VideoCollectionResp) -> Unit
) {
    // onVisible is forwarded to VisibilityAwareBox. CollectionContent currently passes an empty
    // lambda.
    VisibilityAwareBox(modifier, onVisible = onVisible) {
        // The whole column is the click target, so taps on the cover, the title or the caption all
        // report this item.
        Column(Modifier.debounceClick { onClick.invoke(item) }) {
            Box(Modifier.fillMaxWidth().height(145.dp), contentAlignment = Alignment.TopStart) {
                AsyncImage(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(8.dp)),
                    model = item.coverUrl,
                    contentDescription = null,
                    contentScale = ContentScale.Crop
                )
                // The badge is drawn after the image inside the same Box, so it is layered on top
                // of the cover.
                if (item.collectionType == VideoCollectionType.COLLECTION_VIDEO) {
                    // Padding comes before size and background, so the 16dp dark square sits 8dp
                    // in from the top and end edges. The padding area is not tinted.
                    Box(
                        Modifier.padding(top = 8.dp, end = 8.dp).size(16.dp).align(Alignment.TopEnd)
                            .background(
                                color = Color.Black.copy(0.5f),
                                shape = RoundedCornerShape(4.dp)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_video),
                            tint = Color.White,
                            contentDescription = null,
                        )
                    }
                }

            }
            Spacer(Modifier.height(8.dp))
            AppText(
                text = item.title,
                color = colorThemeWhiteText,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                letterSpacing = (-0.3).sp,
            )
            Spacer(Modifier.height(4.dp))
            // Example: a series with first tag "Drama" and itemNumber 12 gives "Drama · 12 集". An
            // album with itemNumber 12 gives "12p".
            val text = if (item.collectionType == VideoCollectionType.COLLECTION_VIDEO) {
                // The chain yields null if auto, the tag list, its first element or the name is
                // missing. Then the caption begins with a space, for example " · 12 集".
                val tagName = item.auto?.tagClassifications?.firstOrNull()?.name
                "${tagName ?: ""} · ${item.itemNumber} 集"
            } else {
                "${item.itemNumber}p"
            }
            AppText(
                text = text,
                color = colorThemeWhiteText2,
                fontSize = 10.sp,
                fontWeight = FontWeight.W400,
                letterSpacing = (-0.3).sp,
            )
        }
    }
}

/**
 * Draws the same cell as CollectionItem's video branch, except the badge and the series-style
 * caption are always present, whatever collectionType the item has.
 */
@Composable
private fun ItemVideo(
    modifier: Modifier = Modifier,
    item: VideoCollectionResp,
    onVisible: () -> Unit,
    onClick: (VideoCollectionResp) -> Unit
) {
    VisibilityAwareBox(modifier, onVisible = onVisible) {
        Column(Modifier.debounceClick { onClick.invoke(item) }) {
            Box(Modifier.fillMaxWidth().height(145.dp), contentAlignment = Alignment.TopStart) {
                AsyncImage(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(8.dp)),
                    model = item.coverUrl,
                    contentDescription = null,
                    contentScale = ContentScale.Crop
                )
                Box(
                    Modifier.padding(top = 8.dp, end = 8.dp).size(16.dp).align(Alignment.TopEnd)
                        .background(
                            color = Color.Black.copy(0.5f),
                            shape = RoundedCornerShape(4.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_video),
                        tint = Color.White,
                        contentDescription = null,
                    )
                }

            }
            Spacer(Modifier.height(8.dp))
            AppText(
                text = item.title,
                color = colorThemeWhiteText,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                letterSpacing = (-0.3).sp,
            )
            Spacer(Modifier.height(4.dp))
            // Only the first tag classification is shown. Any further tags are ignored.
            val tagName = item.auto?.tagClassifications?.firstOrNull()?.name
            val text = "${tagName ?: ""} · ${item.itemNumber} 集"
            AppText(
                text = text,
                color = colorThemeWhiteText2,
                fontSize = 10.sp,
                fontWeight = FontWeight.W400,
                letterSpacing = (-0.3).sp,
            )
        }
    }
}

/**
 * Draws a cover-only cell: no badge, title, caption or visibility tracking.
 */
@Composable
private fun ItemImage(
    modifier: Modifier = Modifier,
    resp: VideoCollectionResp, function: (VideoCollectionResp) -> Unit
) {

    // Here the caller's modifier carries the click handler itself. In the other two cells the
    // modifier goes to VisibilityAwareBox instead.
    Column(modifier.debounceClick { function.invoke(resp) }) {
        Box(Modifier.fillMaxWidth().height(145.dp), contentAlignment = Alignment.TopStart) {
            AsyncImage(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp)),
                model = resp.coverUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop
            )
        }
    }
}
