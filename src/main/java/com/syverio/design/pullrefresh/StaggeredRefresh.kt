/*
 * Simulates a refresh for a pull-refresh list. After a two-second wait, it replaces the shared
 * list with twenty fresh items and then marks the refresh as finished.
 */
package com.syverio.design.pullrefresh

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class StaggeredRefresh(
    private val pullRefreshState: AppPullRefreshLoadListStateImpl,
    private val itemsDelegate: MutableState<List<StaggeredItem>>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(2000L)

        // The list is replaced, not appended to: ids restart at 0, and heights cycle 100, 140,
        // 180, 220 dp by index mod 4.
        val items = List(20) { index ->
            StaggeredItem(
                index,
                "刷新后瀑布流项 ${index + 1}",
                (100 + (index % 4) * 40).dp
            )
        }
        itemsDelegate.value = items
        pullRefreshState.finishRefresh()
    }
}
