/*
 * Turns feed UI effects into grid scrolling. An OnSubmoduleDataReach effect starts scrollGridToTop
 * in the given scope, and this is the only effect the when block handles.
 */
package com.syverio.home.ui.video_feed

import androidx.compose.foundation.lazy.grid.LazyGridState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class VideoScrollEffectCollector(
    private val scope: CoroutineScope,
    private val scrollState: LazyGridState
) : FlowCollector<VideoFeedContract.UiEffect> {
    override suspend fun emit(value: VideoFeedContract.UiEffect) {
        when (value) {
            is VideoFeedContract.UiEffect.OnSubmoduleDataReach -> {
                // Launching lets emit return at once instead of suspending through the 300 ms
                // delay, so collection continues while the scroll is pending.
                scope.launch {
                    scrollGridToTop(scrollState)
                }
            }
        }
    }
}
