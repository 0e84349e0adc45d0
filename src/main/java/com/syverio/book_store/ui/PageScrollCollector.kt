/*
 * Reacts to page indices from a flow by selecting the matching tab in the view model and animating
 * a lazy row to that page. Tabs are numbered one lower than pages.
 */
package com.syverio.book_store.ui

import androidx.compose.foundation.lazy.LazyListState
import com.syverio.common.util.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class PageScrollCollector(
    private val scope: CoroutineScope,
    private val vm: BookStoreVM,
    private val lazyRowState: LazyListState
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        Logger.e("首页-滚动page $value")
        // Example: page 3 selects tab 2, while the row below still scrolls to item 3.
        handleIntent(vm, scope, BookStoreContract.UiIntent.UpdateTabSelected(value - 1))
        // The animation runs in its own coroutine, so emit returns without waiting for the scroll
        // to finish.
        scope.launch {
            lazyRowState.animateScrollToItem(value)
        }
    }
}
