/*
 * Turns the nested scroll deltas of a child list into two pixel offsets, a pull-down refresh
 * offset at the top and a pull-up load offset at the bottom, each held in an Animatable. The
 * connection's onPreScroll first takes back or extends an existing pull, and onPostScroll turns
 * what the list leaves over at its edges into offset. Loading starts during the drag once its
 * threshold is reached, while refresh is decided on release in onPostFling. A LaunchedEffect keyed
 * on state.refreshState moves both offsets to their rest positions, and the offsets reach content
 * in dp while the indicators read them as progress.
 */
package com.syverio.design.pullrefresh

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/**
 * 下拉刷新 + 上拉加载的列表容器。
 *
 * @param modifier Modifier
 * @param state 刷新/加载状态管理器，默认内部创建
 * @param canRefresh 是否允许下拉刷新
 * @param canLoadMore 是否允许上拉加载
 * @param refreshThreshold 触发刷新的拉动阈值
 * @param refreshIndicatorHeight 刷新指示器高度
 * @param loadMoreThreshold 触发加载的拉动阈值
 * @param loadMoreIndicatorHeight 加载指示器高度
 * @param onRefresh 刷新回调
 * @param onLoadMore 加载回调
 * @param headerIndicator 顶部刷新区域插槽，默认使用 RefreshIndicator
 * @param footerIndicator 底部加载区域插槽，默认使用 LoadMoreIndicator
 * @param content 列表内容，接收当前的刷新偏移和加载偏移
 */
@Composable
fun AppPullRefreshLoadList(
    modifier: Modifier = Modifier,
    state: AppPullRefreshLoadListStateImpl = rememberAppPullRefreshLoadListState(),
    canRefresh: () -> Boolean = { true },
    canLoadMore: () -> Boolean = { true },
    refreshThreshold: Dp = 80.dp,
    refreshIndicatorHeight: Dp = 80.dp,
    loadMoreThreshold: Dp = 80.dp,
    loadMoreIndicatorHeight: Dp = 80.dp,
    onRefresh: () -> Unit = {},
    onLoadMore: () -> Unit = {},
    headerIndicator: @Composable (IndicatorState) -> Unit = { s ->
        DefaultRefreshIndicator(state = s)
    },
    footerIndicator: @Composable (IndicatorState) -> Unit = { s ->
        DefaultLoadMoreIndicator(state = s)
    },
    content: @Composable BoxScope.(refreshOffset: Dp, loadMoreOffset: Dp) -> Unit
) {
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()

    // Scroll deltas and Animatable values are in pixels, so every threshold and height is
    // converted once per composition for comparison.
    val refreshThresholdPx = with(density) { refreshThreshold.toPx() }
    val refreshIndicatorHeightPx = with(density) { refreshIndicatorHeight.toPx() }
    val loadMoreThresholdPx = with(density) { loadMoreThreshold.toPx() }
    val loadMoreIndicatorHeightPx = with(density) { loadMoreIndicatorHeight.toPx() }

    // Remembered without keys, so the offsets keep their value across recompositions; snapTo and
    // animateTo suspend, which is why the scroll callbacks launch them in scope.
    val pullRefreshOffset = remember { Animatable(0f) }
    val loadMoreOffset = remember { Animatable(0f) }

    // Progress is computed on each read from the live offset, so one remembered object follows the
    // drag. Example: 40px pulled against an 80px threshold gives 0.5, and 120px is clamped to 1.
    val headerIndicatorState = remember(state, refreshIndicatorHeight, refreshThreshold, refreshThresholdPx) {
        object : IndicatorState {
            override val height: Dp get() = refreshIndicatorHeight
            override val threshold: Dp get() = refreshThreshold
            override val progress: Float
                get() = (pullRefreshOffset.value / refreshThresholdPx).coerceIn(0f, 1f)
            override val currentState: RefreshState get() = state.refreshState
        }
    }

    // Mirrors the header object but reads loadMoreOffset, and both objects report the same shared
    // refreshState.
    val footerIndicatorState = remember(state, loadMoreIndicatorHeight, loadMoreThreshold, loadMoreThresholdPx) {
        object : IndicatorState {
            override val height: Dp get() = loadMoreIndicatorHeight
            override val threshold: Dp get() = loadMoreThreshold
            override val progress: Float
                get() = (loadMoreOffset.value / loadMoreThresholdPx).coerceIn(0f, 1f)
            override val currentState: RefreshState get() = state.refreshState
        }
    }

    // The callbacks are read through updated state, and a new state or threshold builds a new
    // connection, so a drag always uses what the caller passed last.
    val latestCanRefresh = rememberUpdatedState(canRefresh)
    val latestCanLoadMore = rememberUpdatedState(canLoadMore)
    val latestOnRefresh = rememberUpdatedState(onRefresh)
    val latestOnLoadMore = rememberUpdatedState(onLoadMore)
    val nestedScrollConnection = remember(state, refreshThresholdPx, refreshIndicatorHeightPx, loadMoreThresholdPx) {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // While refreshing or loading nothing is consumed here, so the list scrolls
                // normally and a drag does not move either offset.
                val currentState = state.refreshState
                if (currentState == RefreshState.REFRESHING || currentState == RefreshState.LOADING) {
                    return Offset.Zero
                }
                val pullOffset = pullRefreshOffset.value
                // 已下拉时上推，先收回刷新偏移
                if (pullOffset > 0f && available.y < 0f) {
                    // Example: with 30px pulled and a -50 upward delta, the new offset is 0 and
                    // -30 is consumed, which leaves -20 for the list to scroll.
                    val newOffset = (pullOffset + available.y).coerceAtLeast(0f)
                    // The new offset is computed from the current value before the launched snap
                    // applies it, so the returned consumption matches the intended change.
                    scope.launch { pullRefreshOffset.snapTo(newOffset) }
                    return Offset(0f, newOffset - pullOffset)
                }
                // 已下拉时继续下拉
                if (pullOffset > 0f && available.y > 0f) {
                    // While the header is out, all of a downward delta goes to the offset, so the
                    // list itself does not scroll until the pull is released.
                    val newOffset = pullOffset + available.y
                    scope.launch { pullRefreshOffset.snapTo(newOffset) }
                    return Offset(0f, available.y)
                }
                return Offset.Zero
            }

            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                val currentState = state.refreshState
                if (currentState == RefreshState.REFRESHING || currentState == RefreshState.LOADING) {
                    return Offset.Zero
                }
                // 列表到顶后剩余的下拉距离转为刷新偏移
                if (available.y > 0f && latestCanRefresh.value()) {
                    // A positive y left after the child scrolled means the list is already at its
                    // top. This branch only adds to the offset; onPreScroll takes over once it is
                    // above zero.
                    val newOffset = pullRefreshOffset.value + available.y
                    scope.launch { pullRefreshOffset.snapTo(newOffset) }
                    return Offset(0f, available.y)
                }
                // 到底后上拉，超过阈值时开始加载
                if (available.y < 0f && latestCanLoadMore.value()) {
                    // As above, a negative y here means the list is already at its end.
                    // Subtracting it grows the offset. Example: 10px minus -15 gives 25px.
                    val newOffset = loadMoreOffset.value - available.y
                    scope.launch {
                        loadMoreOffset.snapTo(newOffset)
                        // The threshold is checked after the snap inside the same coroutine, so
                        // loading can start mid-drag without waiting for release.
                        if (newOffset >= loadMoreThresholdPx) {
                            state.startLoading()
                            latestOnLoadMore.value()
                        }
                    }
                    return Offset(0f, available.y)
                }
                return Offset.Zero
            }

            /**
             * Runs after the finger lifts and any fling ends. Example: with a threshold of 80px, a
             * pull of 100px starts a refresh and settles at the indicator height, while a pull of
             * 50px springs back to 0.
             */
            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
                // 松手时根据下拉距离决定刷新或回弹
                if (state.refreshState != RefreshState.REFRESHING && pullRefreshOffset.value > 0f) {
                    if (pullRefreshOffset.value >= refreshThresholdPx) {
                        state.startRefresh()
                        latestOnRefresh.value()
                        pullRefreshOffset.animateTo(refreshIndicatorHeightPx, tween(300))
                    } else {
                        pullRefreshOffset.animateTo(0f, tween(300))
                    }
                }
                // 松手时未触发加载则回弹；超过阈值时拖动中已开始加载
                if (state.refreshState != RefreshState.LOADING && loadMoreOffset.value > 0f) {
                    loadMoreOffset.animateTo(0f, tween(300))
                }
                // The default onPostFling consumes no velocity, so any remaining fling still
                // reaches the parents.
                return super.onPostFling(consumed, available)
            }
        }
    }

    // 根据状态变化调整偏移
    LaunchedEffect(state.refreshState) {
        // A change of refreshState restarts this block and cancels an animation still running from
        // the previous state. In IDLE the two animateTo calls suspend in turn, so the header
        // retracts before the footer.
        when (state.refreshState) {
            RefreshState.IDLE -> {
                pullRefreshOffset.animateTo(0f, tween(300))
                loadMoreOffset.animateTo(0f, tween(300))
            }
            RefreshState.REFRESHING -> {
                // The offset is only raised to the indicator height, never lowered, so a state set
                // from outside still brings the header into view.
                if (pullRefreshOffset.value < refreshIndicatorHeightPx) {
                    pullRefreshOffset.animateTo(
                        refreshIndicatorHeightPx,
                        tween(300)
                    )
                }
            }
            RefreshState.LOADING -> {
                // The same rule holds for the footer: the offset is raised to the indicator
                // height, never pulled down.
                if (loadMoreOffset.value < loadMoreIndicatorHeightPx) {
                    loadMoreOffset.animateTo(
                        loadMoreIndicatorHeightPx,
                        tween(300)
                    )
                }
            }
            else -> {
                // 其他状态不主动动画
            }
        }
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .nestedScroll(nestedScrollConnection)
    ) {
        // Reading the Animatable values here recomposes the box on every offset change, which
        // keeps content and the indicators in step with the drag.
        val refreshOffsetDp = with(density) { pullRefreshOffset.value.toDp() }
        val loadMoreOffsetDp = with(density) { loadMoreOffset.value.toDp() }

        // 内容区域
        content(refreshOffsetDp, loadMoreOffsetDp)

        // 刷新指示器，下拉偏移大于 0 时显示
        if (pullRefreshOffset.value > 0f) {
            // It is declared after content, so it is drawn above the list; its height is fixed to
            // the indicator height whatever the current offset is.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(refreshIndicatorHeight)
                    .align(Alignment.TopCenter),
                contentAlignment = Alignment.Center
            ) {
                headerIndicator(headerIndicatorState)
            }
        }

        // 加载指示器，上拉偏移大于 0 时显示
        if (loadMoreOffset.value > 0f) {
            // Aligned to the bottom and drawn over the content, like the header.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(loadMoreIndicatorHeight)
                    .align(Alignment.BottomCenter),
                contentAlignment = Alignment.Center
            ) {
                footerIndicator(footerIndicatorState)
            }
        }
    }
}

@Composable
fun rememberAppPullRefreshLoadListState(): AppPullRefreshLoadListStateImpl {
    // Keyed on nothing, so one state object lives as long as the caller's composition position and
    // is shared by the connection and both indicators.
    return remember { AppPullRefreshLoadListStateImpl() }
}

/**
 * 刷新指示器默认实现
 */
@Composable
private fun DefaultRefreshIndicator(
    state: IndicatorState
) {
    // The default header slot passes the live indicator state on with a circular style.
    RefreshIndicator(
        state = state,
        style = RefreshIndicatorStyle.CIRCULAR
    )
}

/**
 * 加载更多指示器默认实现
 */
@Composable
private fun DefaultLoadMoreIndicator(
    state: IndicatorState
) {
    // The default footer slot does the same, with a circular load style.
    LoadMoreIndicator(
        state = state,
        style = LoadMoreIndicatorStyle.CIRCULAR
    )
}
