/*
 * For each page index it receives, it logs the index, sends UpdateTabSelected with it through
 * handleIntent, then animates the tab row to the same index. Because animateScrollToItem suspends
 * until the animation ends, a later index is handled only after it.
 */
package com.syverio.home.ui.image_feed

import androidx.compose.foundation.lazy.LazyListState

import com.syverio.common.util.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class TabScrollCollector(
    private val lazyRowState: LazyListState,
    private val vm: ImageFeedVm,
    private val scope: CoroutineScope,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        Logger.e("首页-滚动书籍page $value")
        handleIntent(vm, scope, ImageFeedContract.UiIntent.UpdateTabSelected(value))
        lazyRowState.animateScrollToItem(value)
    }
}
