/*
 * Renders a KOC's profile collections as a vertical list of 448dp cards and fires a refresh for
 * the given kocId when the composable first appears. The view model's UI state flow drives the
 * list, and list intents go through a local helper. Video and image collections each use their own
 * card and click path, and each click is tracked before it navigates. Image cards blur the cover
 * behind the caption by sharing one haze state between the cover image and the caption panel.
 */
package com.syverio.home.ui.profile.picture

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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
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
import com.syverio.businessui.state.NoData
import com.syverio.common.util.formatDateStringDirect
import com.syverio.design.modifier.debounceClick
import com.syverio.designsys.text.AppText
import com.syverio.event.TrackManager
import com.syverio.home.R
import com.syverio.model.commontypes.CountType
import com.syverio.model.video.VideoCollectionDetailResp
import com.syverio.model.video.VideoCollectionType
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.generated.home.destinations.KocAlbumScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import dev.chrisbanes.haze.HazeProgressive
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.hazeEffect
import dev.chrisbanes.haze.hazeSource
import dev.chrisbanes.haze.rememberHazeState

/**
 * Shows a KOC's collections as full-width cards: videos with a corner icon, images with a blurred
 * caption panel. It falls back to NoData when there are no user collections.
 */
@Composable
fun KocPictureContent(
    kocId: String,
    navigator: DestinationsNavigator,
    externalNavigator: IAppExternalNavigator,
    vm: KocPictureContentVm = hiltViewModel<KocPictureContentVm>(),
) {
    // Collected as Compose state, so each new emission from the view model recomposes the list or
    // the empty view.
    val state = vm.uiStateFlow.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    val listState = rememberLazyListState()

    // Wraps the intent in a lambda for sendUiIntent, which runs in the composition's coroutine
    // scope, so it is cancelled when this content leaves composition.
    fun handleIntent(intent: KocPictureContentContract.UiIntent) {
        vm.sendUiIntent(coroutineScope) { intent }
    }

    // Keyed on Unit, so the refresh runs once each time this composable enters composition, not on
    // every recomposition and not when only kocId changes.
    LaunchedEffect(Unit) {
        handleIntent(KocPictureContentContract.UiIntent.OnRefresh(kocId))
    }
    // The list appears only when userCollections has entries, since only they are rendered
    // below; otherwise the NoData state is shown.
    if (state.value.userCollections.isNotEmpty()) {
        // The white background with rounded bottom corners comes before the padding, so it fills
        // the whole area and the 16dp horizontal padding only insets the cards.
        LazyColumn(
            modifier =
                Modifier
                    .background(
                        Color.White,
                        RoundedCornerShape(bottomEnd = 20.dp, bottomStart = 20.dp)
                    ).fillMaxSize()
                    .padding(horizontal = 16.dp),
            state = listState
        ) {
            val items = state.value.userCollections
            // Items are identified by position, because no key is given; the item at each index is
            // read from the same snapshot of userCollections.
            items(
                count = items.size
            ) { index ->
                val resp = items[index]
                // Any collectionType other than video or image renders no card but still gets the
                // spacer below, so a list of [video, other, image] shows a lone 16dp gap in the
                // middle.
                if (resp.collectionType == VideoCollectionType.COLLECTION_VIDEO) {
                    // Video clicks are tracked with CountType.Page and then handed to the external
                    // navigator with the collection id.
                    LatestWorkVideoItem(
                        resp = resp,
                        onClick = {
                            TrackManager.getInstance().track(
                                countType = CountType.Page,
                                pageCode = "kocProfile",
                                code = "video_album_click",
                                param = mapOf(
                                    "videoAlbumId" to resp.id,
                                    "otherUserId" to kocId
                                )
                            )
                            externalNavigator.navigateToVideoCollection(
                                1,
                                resp.id
                            )
                        },
                    )
                } else if (resp.collectionType == VideoCollectionType.COLLECTION_IMAGE) {
                    // Image clicks are tracked with CountType.Action under the same "videoAlbumId"
                    // parameter key, then open the album screen in this module with the collection
                    // id.
                    LatestWorkImageItem(
                        resp = resp,
                        onClick = {
                            TrackManager.getInstance().track(
                                countType = CountType.Action,
                                pageCode = "kocProfile",
                                code = "picture_album_click",
                                param = mapOf(
                                    "videoAlbumId" to resp.id,
                                    "otherUserId" to kocId
                                )
                            )
                            navigator.navigate(KocAlbumScreenDestination(resp.id))
                        },
                    )
                }
                // Added after every item, including the last, so the list always ends with a 16dp
                // gap.
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    } else {
        // The empty state uses the same white rounded background, so switching between the list
        // and NoData keeps the same outer shape.
        Box(
            modifier =
                Modifier
                    .background(
                        Color.White,
                        RoundedCornerShape(bottomEnd = 20.dp, bottomStart = 20.dp)
                    ).fillMaxSize()
                    .padding(top = 36.dp),
            contentAlignment = Alignment.TopCenter,
        ) {
            // Box children overlap rather than stack, so this spacer does not push NoData down;
            // the 36dp offset comes only from the Box's top padding.
            Spacer(modifier = Modifier.height(36.dp))
            NoData()
        }
    }
}

@Composable
internal fun LatestWorkVideoItem(
    modifier: Modifier = Modifier,
    resp: VideoCollectionDetailResp,
    onClick: (VideoCollectionDetailResp) -> Unit,
) {
    // Each card has a fixed height of 448dp. The click passes resp back, but both callers use the
    // item they captured.
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .height(448.dp)
                .debounceClick {
                    onClick(resp)
                },
        contentAlignment = Alignment.TopStart
    ) {
        // The cover is cropped to fill the card and clipped to 8dp corners; the video icon is
        // drawn on top of it.
        AsyncImage(
            model = resp.coverUrl,
            contentDescription = null,
            modifier =
                Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop
        )
        // A 16dp slot inset 8dp from the top-end corner, with the video icon centred in it.
        Box(
            modifier =
                Modifier
                    .padding(
                        top = 8.dp,
                        end = 8.dp
                    ).size(16.dp)
                    .align(Alignment.TopEnd),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_video),
                contentDescription = null,
                tint = Color.White
            )
        }
    }
}

@Composable
internal fun LatestWorkImageItem(
    modifier: Modifier = Modifier,
    resp: VideoCollectionDetailResp,
    onClick: (VideoCollectionDetailResp) -> Unit,
) {
    // Remembered per card. The cover registers as the haze source and the caption column reads it
    // through hazeEffect, so both must use this same instance.
    val hazeState = rememberHazeState()
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .height(448.dp)
                .debounceClick {
                    onClick(resp)
                },
        contentAlignment = Alignment.TopStart
    ) {
        AsyncImage(
            model = resp.coverUrl,
            contentDescription = null,
            modifier =
                Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(16.dp))
                    .hazeSource(hazeState),
            contentScale = ContentScale.Crop
        )

        // The panel wraps its content and sits at the bottom of the card. Its clip matches the
        // cover's 16dp bottom corners. The blur uses a 20% black tint and a 24dp radius, and it
        // ramps from intensity 0 at the panel's top to 0.8 at its bottom, so the caption fades
        // into the image. The padding comes after the effect, so the blur covers the padded area
        // too.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(bottomEnd = 16.dp, bottomStart = 16.dp))
                    .hazeEffect(
                        state = hazeState,
                        style = HazeStyle(
                            tint = HazeTint(Color.Black.copy(alpha = 0.2f)),
                            blurRadius = 24.dp,
                        ),
                    ) {
                        progressive = HazeProgressive.verticalGradient(
                            startIntensity = 0f,
                            endIntensity = 0.8f,
                        )
                    }.padding(start = 24.dp, top = 17.dp, end = 24.dp, bottom = 17.dp)
                    .align(Alignment.BottomStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null title becomes an empty string, so the title line still takes up its space in
            // the panel.
            AppText(
                text = resp.title ?: "",
                color = Color.White,
                fontSize = 24.sp,
                lineHeight = 34.sp,
                letterSpacing = (-0.3).sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(modifier = Modifier.height(4.dp))
            // The date is formatted only when updatedAt is present. Otherwise null is passed
            // straight to AppText.
            AppText(
                text = resp.updatedAt?.let { it.formatDateStringDirect() },
                color = Color.White,
                fontSize = 13.sp,
                lineHeight = 18.sp,
                fontWeight = FontWeight.Normal
            )
        }
    }
}
