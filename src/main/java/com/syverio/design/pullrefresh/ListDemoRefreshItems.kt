/*
 * After two seconds, replaces the list with twenty strings numbered 1 to 20, then calls
 * finishRefresh.
 */
package com.syverio.design.pullrefresh

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun refreshItems(
    pullRefreshState: AppPullRefreshLoadListStateImpl,
    items: MutableState<List<String>>,
) {
    delay(2000)
    val newItems = (1..20).map { "刷新后列表项 $it" }
    items.value = newItems
    pullRefreshState.finishRefresh()
}
