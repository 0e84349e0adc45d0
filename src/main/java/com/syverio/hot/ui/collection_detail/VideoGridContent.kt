/*
 * Fills a lazy grid with one square cell per video in the list, labelled with that video's
 * sortOrder. Tapping a cell first sends an OnChangeEpisode intent to the view model, then
 * navigates to that sortOrder within the video's collection. The cell whose sortOrder equals the
 * UI state's selectedEpisode gets a brightened domain color background and full white text. Every
 * other cell gets a faint white background and dimmer text. Because uiState and domainColor are
 * read inside the item content, the cells restyle when either state changes.
 */
package com.syverio.hot.ui.collection_detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syverio.design.modifier.debounceClick
import com.syverio.design.utils.BrightenStrategy
import com.syverio.design.utils.brighterDynamic
import com.syverio.designsys.text.AppText
import com.syverio.model.video.VideoCollectionResp
import com.syverio.runtime.nav.IAppExternalNavigator

import kotlinx.coroutines.CoroutineScope

class VideoGridContent(
    private val videoList: List<VideoCollectionResp.VideoCollectionItemResp>,
    private val vm: VideoCollectionDetailVm,
    private val scope: CoroutineScope,
    private val appExternalNavigator: IAppExternalNavigator,
    private val uiState: State<VideoCollectionDetailContract.UiState>,
    private val domainColor: MutableState<Color>,
) : Function1<LazyGridScope, Unit> {
     override fun invoke(lz: LazyGridScope) {
        // Items are given only a count, with no key, so cells are tracked by position and a
        // reordered list reuses slots by index.
        lz.items(videoList.size) { videoIndex ->
            val videoResp = videoList[videoIndex]
            // The click lambda is remembered per cell and rebuilt only when the view model, scope,
            // video or navigator changes, so debounceClick keeps the same callback across
            // recompositions.
            val changeEpisode = remember(vm, scope, videoResp, appExternalNavigator) {
                {
                    // The intent is sent before navigating, and both use the same sortOrder.
                    vm.sendUiIntent(scope) {
                        VideoCollectionDetailContract.UiIntent.OnChangeEpisode(videoResp.sortOrder)
                    }
                    appExternalNavigator.navigateToVideoCollection(
                        videoResp.sortOrder,
                        videoResp.collectionId
                    )
                }
            }
            Box(
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .background(
                        if (videoResp.sortOrder == uiState.value.selectedEpisode) domainColor.value.brighterDynamic(BrightenStrategy.Light)
                        else Color.White.copy(alpha = 0.05f),
                        shape = RoundedCornerShape(12.dp)
                    )
                    .debounceClick(onClick = changeEpisode),
                contentAlignment = Alignment.Center
            ) {
                AppText(
                    "${videoResp.sortOrder}",
                    color = if (videoResp.sortOrder == uiState.value.selectedEpisode) Color.White else Color.White.copy(alpha = 0.65f),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 22.sp
                )
            }
        }
    }
}
