/*
 * Renders one channel's post feed as a two-column staggered grid with pull-to-refresh, paging and
 * an optional full-width ad. Posts, load state and errors come from HomeSquareVM's UI state flow.
 * Refresh, next-page and retry actions go back to it as intents sent from this composition's
 * coroutine scope. Its one-off effects are collected here, and only login requests are forwarded.
 * Ad visibility follows AdHelper's shared ad state, and the grid's scroll state is shared by the
 * refresh handler and the paging trigger.
 */
package com.syverio.home.ui.square

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.syverio.ad.AdHelper
import com.syverio.ad.ExpressAdState
import com.syverio.common.ext.dpToPx
import com.syverio.common.util.Logger
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.home.ui.square.HomeSquareContract.UiEffect
import com.syverio.home.ui.square.HomeSquareContract.UiIntent
import com.syverio.model.common.ChannelResp
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.PostResp
import com.syverio.runtime.nav.JumpLoginConfig
import kotlinx.coroutines.launch

/**
 * 首页-广场访问
 * @param page Int  当前fragment 页面序号
 * @param param ChannelResp 首页顶部channel标题对象
 * @param onItemClick Function1<PostResp, Unit>
 * @param goToLogin Function1<JumpLoginConfig, Unit>
 */
@Composable
fun HomeSquareContent(
    page: Int,
    param: ChannelResp,
    onItemClick: (PostResp) -> Unit,
    height: Dp,
    goToLogin: (JumpLoginConfig) -> Unit,
    refreshState: Boolean,
    isForeground: Boolean,
    modifier: Modifier = Modifier,
    vm: HomeSquareVM = hiltViewModel<HomeSquareVM, HomeSquareVM.Factory>(key = "HomeSquareVM_${param.id}") {
        // The key includes the channel id, so each channel gets its own view model instance, built
        // by the assisted factory from that channel's ChannelResp.
        it.create(param)
    }
) {
    val state by vm.uiStateFlow.collectAsState()
    val coroutineScope = rememberCoroutineScope()

    // Sends an intent to the view model within this composition's scope
    fun handleIntent(intent: UiIntent) {
        vm.sendUiIntent(coroutineScope) { intent }
    }

    // Saved across recreation so that a parent toggle of refreshState is handled only once. For
    // example, after false to true triggers a refresh, lastRefreshState becomes true, and
    // restoring the screen does not refresh again.
    var lastRefreshState by rememberSaveable { mutableStateOf(false) }

    // The effect restarts only when refreshState changes, and isForeground is read when it starts.
    // A toggle that arrives while in the background is dropped and leaves lastRefreshState
    // unchanged.
    LaunchedEffect(refreshState) {
        if (isForeground && lastRefreshState != refreshState) {
            lastRefreshState = refreshState
            handleIntent(UiIntent.Refresh())
        }
    }

    // Runs once each time this content enters composition, not on every recomposition.
    LaunchedEffect(Unit) {
        vm.refreshLoginState()
    }

    // Keyed on the view model, so collection restarts only if a different instance is supplied.
    // Effects other than GoToLogin are consumed and ignored.
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect { effect ->
            when (effect) {
                is UiEffect.GoToLogin -> goToLogin(effect.config)
                else -> {}
            }
        }
    }

    val context = LocalContext.current
    // Integer half of the screen width in dp, which roughly equals one column's width. The
    // skeleton count below is based on it.
    val halfScreenWidthDp = LocalConfiguration.current.screenWidthDp / 2
    val cardWidthPx = halfScreenWidthDp.dpToPx
    val cardHeightPx = halfScreenWidthDp.dpToPx
    val expressAdState by AdHelper.getInstance().expressAdState.collectAsState()

    // A successful load shows the ad, and a failure or close hides it. Any other ad state leaves
    // the last value in place.
    var isShowExpressAd by rememberSaveable { mutableStateOf(false) }
    LaunchedEffect(expressAdState) {
        when (expressAdState) {
            is ExpressAdState.LoadSuccess -> {
                Logger.e("广场-加载广告true")
                isShowExpressAd = true
            }
            is ExpressAdState.LoadFailed -> {
                Logger.e("广场-加载广告false")
                isShowExpressAd = false
            }
            is ExpressAdState.Close -> {
                isShowExpressAd = false
            }
            else -> {}
        }
    }

    val staggeredGridState = rememberLazyStaggeredGridState()
    val items = state.data
    // Builds a unique grid key per post, recomputed only when the list changes. A missing itemId
    // falls back to a key built from the index and channel id. Repeats get a counter suffix, so
    // ids a, a, null at index 2 give "a", "a#2" and "placeholder_2_<channel id>".
    val itemKeys = remember(items) {
        val counts = mutableMapOf<String, Int>()
        items.mapIndexed { index, post ->
            val baseKey = post.itemId ?: "placeholder_${index}_${param.id}"
            val next = counts.getOrElse(baseKey) { 0 } + 1
            counts[baseKey] = next
            if (next == 1) baseKey else "$baseKey#$next"
        }
    }

    // The spinner shows only during a refresh-driven load, so next-page loads don't trigger it.
    PullToRefreshBox(
        isRefreshing = state.isRefresh && state.pageLoadState == PageLoadState.Loading,
        onRefresh = {
            handleIntent(UiIntent.Refresh())
            coroutineScope.launch {
                // Jumps back to the top so the user sees the refreshed first page.
                staggeredGridState.scrollToItem(0)
            }

            Logger.e("首页-频道tab第${page}页刷新触发")
        },
        modifier = modifier
            .fillMaxWidth()
            .height(height)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(height)
        ) {
            when (state.pageLoadState) {
                PageLoadState.Fail -> {
                    // The retry tip appears only when a refresh failed, not when a later page
                    // failed. It relies on the view model setting both errorCode and errorMsg on
                    // failure.
                    if (state.isRefresh) {
                        RequestErrorTip(
                            errorCode = state.errorCode!!,
                            errorMsg = state.errorMsg!!,
                            actionText = "点击刷新",
                            event = { handleIntent(UiIntent.Refresh()) },
                        )
                    }
                }

                else -> {}
            }
            // Declared after the error tip inside the Box, so the grid is drawn above it.
            LazyVerticalStaggeredGrid(
                state = staggeredGridState,
                columns = StaggeredGridCells.Fixed(2),
                contentPadding = PaddingValues(top = 8.dp),
                verticalItemSpacing = 4.dp,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                modifier = Modifier.fillMaxSize()
            ) {
                if (items.isEmpty() && state.pageLoadState == PageLoadState.Loading) {
                    // Fills the viewport with skeleton cards. With a height of 700dp and a half
                    // width of 180, 700/180 truncates to 3, plus 1 gives 4 rows, times 2 columns
                    // gives 8. coerceAtLeast(1) avoids dividing by zero.
                    items(2 * ((height.value / halfScreenWidthDp.coerceAtLeast(1)).toInt() + 1)) { index ->
                        PostLoadingCard()
                    }
                    // Skips the real items and the footer while the first load has no data.
                    return@LazyVerticalStaggeredGrid
                }

                items.forEachIndexed { index, postInfo ->
                    item(key = itemKeys[index]) {
                        PostCardItem(
                            postInfo,
                            onClick = {
                                onItemClick(postInfo)
                            },
                        )
                    }

                    // The ad is inserted once, spanning both columns right after the first post,
                    // and only for the channel matching ChannelUtils.channelId.
                    if (index == 0 && ChannelUtils.isShow() && param.id == ChannelUtils.channelId && isShowExpressAd) {
                        item(span = StaggeredGridItemSpan.FullLine) {
                            FullScreenNativeExpressAdView(
                                Dimensions.SCREEN_WIDTH,
                                Dimensions.SCREEN_WIDTH,
                                ChannelUtils.getNAtiveId(),
                                scene = "广场",
                                layout = R.layout.square_native_express_ad
                            ) {
                                Logger.e("展示广场的九宫格广告-----------")
                            }
                        }
                    }
                }

                // Footer slots: slot 0 always exists, and slot 1 is added only while loading.
                items(if (state.pageLoadState == PageLoadState.Loading) 2 else 1) {
                    when (it) {
                        0 -> {
                            if (state.isNextPageEnable) {
                                // Runs when the footer is composed, meaning it has been laid out
                                // near the viewport. It requests the next page only if the last
                                // visible grid index has reached the final post. With 20 posts,
                                // that means index 19 or beyond.
                                LaunchedEffect(Unit) {
                                    val last = staggeredGridState.layoutInfo.visibleItemsInfo.lastOrNull()
                                    if (last != null && last.index >= (items.size - 1)) {
                                        handleIntent(UiIntent.NextPage())
                                    }
                                }
                                if (state.pageLoadState == PageLoadState.Loading) {
                                    PostLoadingCard(height = 340.dp)
                                }
                            } else if (state.data.isNotEmpty()) {
                                Text(text = "— 没有更多了 —", color = Color.Gray, modifier = Modifier
                                    .padding(24.dp)
                                    .fillMaxWidth())
                            } else if (state.errorCode == null) {
                                EmptyTip(modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(itemContentPadding()))
                            }
                        }
                        1 -> {
                            // An extra skeleton card is shown at the bottom while a refresh is
                            // loading.
                            if (state.isRefresh) {
                                PostLoadingCard(
                                    modifier = Modifier.padding(8.dp),
                                    height = 340.dp,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * A 50dp circular button with a centred black plus icon on the theme's white button colour. Clicks
 * go through debounceClick with an empty action, and the content slot is never invoked.
 */
@Composable
private fun PublishButton(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    Box(
        modifier = modifier
            .size(50.dp)
            .background(colorThemeWhiteButtonBG, shape = CircleShape)
            .debounceClick(onClick = { }),
        contentAlignment = Alignment.Center
    ) {
        Icon(Icons.Filled.Add, contentDescription = "发布内容", tint = Color.Black)
    }
}
