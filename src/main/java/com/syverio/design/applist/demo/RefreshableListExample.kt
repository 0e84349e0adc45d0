/*
 * Builds a pull-to-refresh list. One LazyListState is shared by the scroll controller and the
 * LazyColumn, so both refer to the same list. A local isRefreshing flag drives the SwipeRefresh
 * indicator, and an effect keyed on the flag passes it to the controller's refresh strategy. A
 * refresh is simulated by a coroutine that clears the flag after two seconds.
 */
package com.syverio.design.applist.demo

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.syverio.design.applist.AppScrollableLayout
import com.syverio.design.applist.rememberSingleListScrollController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun RefreshableListExample() {
    // This state object must be handed both to the controller and to the LazyColumn below.
    val listState = rememberLazyListState()
    val controller = rememberSingleListScrollController(
        listState = listState,
        enableRefresh = true,
        enableNestedScroll = true
    )
    var isRefreshing by remember { mutableStateOf(false) }
    val refreshScope = rememberCoroutineScope()
    
    // 同步刷新状态到控制器
    val refreshStrategy = controller.refreshStrategy
    // Keyed on isRefreshing, so the effect runs again on every change and pushes the new value. If
    // the controller has no refresh strategy, the call is skipped.
    DisposableEffect(isRefreshing) {
        refreshStrategy?.setRefreshing(isRefreshing)
        onDispose { }
    }
    
    Box(modifier = Modifier.fillMaxSize().nestedScroll(controller.nestedScrollConnection)) {
        SwipeRefresh(
            state = rememberSwipeRefreshState(isRefreshing = isRefreshing),
            onRefresh = {
                isRefreshing = true
                refreshScope.launch {
                    delay(2000)
                    // Clearing the flag hides the indicator and, through the effect above, updates
                    // the controller.
                    isRefreshing = false
                }
            }
        ) {
            AppScrollableLayout(
                scrollableState = controller.scrollableState,
                header = { },
                footer = { }
            ) {
                LazyColumn(state = listState) {
                    items(50) { }
                }
            }
        }
    }
}
