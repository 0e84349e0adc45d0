/*
 * Builds remembered AppScrollController instances for Compose screens: one variant checks an
 * optional LazyListState, the other uses a multi-list check strategy. Both create one
 * AppScrollableState and share it with the animation controller, the nested scroll connection and
 * the returned controller. The check strategy is optionally wrapped for pull-to-refresh. The
 * connection launches flings on the composition's coroutine scope.
 */
package com.syverio.design.applist

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.syverio.design.applist.strategy.ListScrollCheckStrategy
import com.syverio.design.applist.strategy.MultiListScrollCheckStrategy
import com.syverio.design.applist.strategy.RefreshableScrollCheckStrategy
import com.syverio.design.applist.strategy.SingleListScrollCheckStrategy
import kotlinx.coroutines.launch

@Composable
fun rememberSingleListScrollController(
    listState: LazyListState? = null,
    initialIsAtTop: Boolean = true,
    initialScrollable: Boolean = true,
    initialOffset: Float = 0f,
    isReverseScroll: Boolean = false,
    pullToRefreshAbleState: Boolean = false
): AppScrollController {

    val scope = rememberCoroutineScope()

    // Remembered without keys, so initialScrollable and initialOffset only seed the state; later
    // changes to them are ignored.
    val state = remember {
        AppScrollableState(
            initialExpanded = initialScrollable,
            initialScrollOffset = initialOffset
        )
    }

    val animationController = remember {
        AppScrollableAnimationController(state)
    }

    // Keyed on the list state and flags, so passing a different LazyListState builds a new
    // strategy, which then rebuilds the connection and controller through the keys below.
    val listStateAdapter = remember(listState, initialIsAtTop, isReverseScroll) {
        SingleListScrollCheckStrategy(listState, initialIsAtTop, isReverseScroll)
    }

    val listStateAdapterFinal: ListScrollCheckStrategy = remember(listStateAdapter, pullToRefreshAbleState) {
        // With pullToRefreshAbleState true the strategy is wrapped in
        // RefreshableScrollCheckStrategy; otherwise the plain strategy is used as is.
        if (pullToRefreshAbleState) RefreshableScrollCheckStrategy(listStateAdapter)
        else listStateAdapter
    }

    val nestedScrollConnection = remember(animationController, listStateAdapterFinal, isReverseScroll) {
        // Flings run on the remembered scope, which is cancelled when this composable leaves
        // composition, stopping any running fling animation.
        AppScrollableNestedConnection(state, {
            scope.launch { animationController.fling(it) }
        }, listStateAdapterFinal, isReverseScroll)
    }

    return remember(nestedScrollConnection, animationController, scope, listStateAdapterFinal) {
        AppScrollController(
            state,
            nestedScrollConnection,
            animationController,
            scope,
            listStateAdapterFinal
        )
    }
}

@Composable
fun rememberMultiListScrollController(
    initialScrollable: Boolean = true,
    initialOffset: Float = 0f,
    isReverseScroll: Boolean = false,
    pullToRefreshAbleState: Boolean = false
): AppScrollController {

    val coroutineScope = rememberCoroutineScope()

    val state = remember {
        AppScrollableState(
            initialExpanded = initialScrollable,
            initialScrollOffset = initialOffset
        )
    }

    val animationController = remember {
        AppScrollableAnimationController(state)
    }

    // Has no list state to track, so only isReverseScroll rebuilds it.
    val listStateAdapter = remember(isReverseScroll) {
        MultiListScrollCheckStrategy(isReverseScroll)
    }

    val listStateAdapterFinal: ListScrollCheckStrategy = remember(listStateAdapter, pullToRefreshAbleState) {
        if (pullToRefreshAbleState) RefreshableScrollCheckStrategy(listStateAdapter)
        else listStateAdapter
    }

    val nestedScrollConnection = remember(animationController, listStateAdapterFinal, isReverseScroll) {
        AppScrollableNestedConnection(state, {
            coroutineScope.launch { animationController.fling(it) }
        }, listStateAdapterFinal, isReverseScroll)
    }

    // Any changed key rebuilds the controller, yet it keeps the state object created on first
    // composition.
    return remember(nestedScrollConnection, animationController, coroutineScope, listStateAdapterFinal, listStateAdapter) {
        AppScrollController(
            state,
            nestedScrollConnection,
            animationController,
            coroutineScope,
            listStateAdapterFinal
        )
    }


}
