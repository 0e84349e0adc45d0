/*
 * For each emitted page index, this logs the index, asks HomeVM through handleIntent to mark that
 * tab selected, and then scrolls the tab row to the same index.
 */
package com.syverio.home.ui

import androidx.compose.foundation.lazy.LazyListState
import com.syverio.common.util.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class HomePageScrollCollector(
    private val lazyRowState: LazyListState,
    private val vm: HomeVM,
    private val scope: CoroutineScope
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        Logger.e("首页-滚动频道page ${value}")
        handleIntent(vm, scope, HomeContract.UiIntent.UpdateTabSelected(value))
        // This call suspends until the scroll animation ends, so the next index is not handled
        // until it finishes.
        lazyRowState.animateScrollToItem(value)
    }
}
