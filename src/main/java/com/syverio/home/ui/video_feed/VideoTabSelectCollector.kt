/*
 * Handles each selected tab index from a flow. It logs the index, sends UpdateTabSelected to the
 * view model through handleIntent, then suspends until the row has animated to that tab, so the
 * next index waits for the scroll to finish.
 */
package com.syverio.home.ui.video_feed

import androidx.compose.foundation.lazy.LazyListState
import com.syverio.common.util.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class VideoTabSelectCollector(
    private val lazyRowState: LazyListState,
    private val vm: VideoFeedVm,
    private val scope: CoroutineScope
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        Logger.e("首页-滚动书籍page $value")
        handleIntent(vm, scope, VideoFeedContract.UiIntent.UpdateTabSelected(value))
        //滚动
        lazyRowState.animateScrollToItem(value)
    }
}
