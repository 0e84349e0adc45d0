/*
 * Renders one item of a creator's profile list: the creator's bio followed by a horizontal row of
 * hot collection cards. Both are read from the observed UI state during composition, so a change
 * to the profile data or to the hot collections list recomposes this section. Each card gets two
 * callbacks built by the top-level functions below. The first logs a page tracking event for the
 * collection and creator. The second checks the collection type: video collections go through
 * VideoAlbumClickHandler to external navigation, and every other type asks the view model to show
 * the album dialog.
 */
package com.syverio.home.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syverio.design.theme.color5A
import com.syverio.design.theme.colorF6
import com.syverio.designsys.text.AppText
import com.syverio.runtime.nav.IAppExternalNavigator

import kotlinx.coroutines.CoroutineScope
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.model.video.VideoCollectionDetailResp
import com.syverio.model.video.VideoCollectionType

/**
 * Holds what the callbacks need. Content is an extension on LazyItemScope, so it can only be
 * called from inside a lazy list item.
 */
internal class KocProfileItemContent(
    private val uiState: State<KocProfileContract.UiState>,
    private val screenWidthDp: Float,
    private val kocId: String,
    private val externalNavigator: IAppExternalNavigator,
    private val vm: KocProfileVm,
    private val scope: CoroutineScope,
) {
    @Composable
    fun LazyItemScope.Content() {
        // The whole section sits on the colorF6 background, including the spacers above and below
        // the bio.
        Column(Modifier.background(colorF6)) {
            Spacer(Modifier.height(20.dp))
            // The bio is null whenever data or kocInfo is null. Longer text is cut at two lines.
            AppText(
                uiState.value.data?.kocInfo?.bio,
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                color = color5A,
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 20.sp,
                maxLines = 2,
            )
            Spacer(Modifier.height(16.dp))
            LazyRow(
                Modifier.padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Reading uiState.value inside the row's content ties recomposition of the row to
                // this state.
                val collections = uiState.value.hotCollections
                // No key is given, so cards are identified by their position in the list. With a
                // 360 dp screen each card is (360 - 48) / 3 = 104 dp wide.
                items(collections) { resp ->
                    PopularCollectionsItem(
                        // Three cards per screen width, minus the horizontal padding and spacing
                        Modifier.size(
                            width = ((screenWidthDp - 48) / 3).dp,
                            height = 177.dp
                        ),
                        resp,
                        remember(resp, kocId) { popularCollectionCoverClick(resp, kocId) },
                        remember(resp, kocId, externalNavigator, vm, scope) {
                            // Keying remember on every captured value rebuilds a callback only
                            // when one of them changes, so cards get the same lambdas across
                            // recompositions.
                            popularCollectionItemClick(resp, kocId, externalNavigator, vm, scope)
                        }
                    )
                }
            }
        }
    }
}

/**
 * Exposure of one hot collection, reported with the creator it belongs to.
 */
internal fun popularCollectionCoverClick(resp: VideoCollectionDetailResp, kocId: String): () -> Unit = {
    TrackManager.getInstance().track(
        CountType.Page,
        "kocProfile",
        "video_album_show",
        mapOf("videoAlbumId" to resp.id, "otherUserId" to kocId)
    )
}

/**
 * A hot video collection opens its player; a hot image collection opens the album dialog.
 */
internal fun popularCollectionItemClick(
    resp: VideoCollectionDetailResp,
    kocId: String,
    externalNavigator: IAppExternalNavigator,
    vm: KocProfileVm,
    scope: CoroutineScope,
): (VideoCollectionDetailResp) -> Unit = { item ->
    if (item.collectionType == VideoCollectionType.COLLECTION_VIDEO) {
        // The handler tracks and navigates with resp, the collection this card was built for, not
        // with the clicked item it receives.
        VideoAlbumClickHandler(resp, kocId, externalNavigator)(item)
    } else {
        // Any collection type other than COLLECTION_VIDEO reaches this branch, and the dialog is
        // opened with the clicked item's id.
        vm.sendUiIntent(scope) { KocProfileContract.UiIntent.OnShowAlbumDialog(true, item.id) }
    }
}
