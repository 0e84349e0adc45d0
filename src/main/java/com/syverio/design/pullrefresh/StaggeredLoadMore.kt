/*
 * Simulates paging for a pull-refresh list. After a two-second wait, it appends ten generated
 * items to the shared list state and then marks loading as finished on the refresh state.
 */
package com.syverio.design.pullrefresh

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class StaggeredLoadMore(
    private val pullRefreshState: AppPullRefreshLoadListStateImpl,
    private val itemsDelegate: MutableState<List<StaggeredItem>>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(2000L)

        val current = itemsDelegate.value
        val appendCount = 10
        // Ids continue from the current size. With 20 items, the new ids are 20 to 29, and heights
        // cycle 100 to 220 dp in 30 dp steps by id mod 5.
        val appended = List(appendCount) { index ->
            val id = current.size + index
            StaggeredItem(
                id,
                "加载更多瀑布流项 ${id + 1}",
                (100 + (id % 5) * 30).dp
            )
        }
        itemsDelegate.value = current + appended
        // Loading is finished only after the list is replaced, so the new items are already
        // present when it ends.
        pullRefreshState.finishLoading()
    }
}
