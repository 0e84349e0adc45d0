/*
 * After a two-second delay, appends ten strings to the list, then ends loading on the state.
 */
package com.syverio.design.pullrefresh

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun loadMoreItems(
    pullRefreshState: AppPullRefreshLoadListStateImpl,
    items: MutableState<List<String>>,
) {
    delay(2000)
    val currentItems = items.value
    // With 20 current items, the new labels are numbered 21 to 30.
    val newItems = (0 until 10).map { "加载更多列表项 ${currentItems.size + it + 1}" }
    items.value = currentItems + newItems
    pullRefreshState.finishLoading()
}
