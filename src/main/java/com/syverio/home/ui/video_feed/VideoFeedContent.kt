/*
 * Shows one channel's video feed as a three-column lazy grid inside pull-to-refresh, driven by a
 * VideoFeedVm keyed to the channel id. VideoFeedContent turns outside signals (a toggled refresh
 * flag, first composition, pager page changes) into UI intents, sends them through handleIntent to
 * the VM, and collects the VM's state and one-off effects. BookFeedContentForm renders that state.
 * It shows an error or loading view, or, for each submodule, a header strip, an optional title and
 * sticky tag header, and the paged feed. It asks for the next page once the grid's last item is
 * laid out. FeedItemContent places each video so that every tenth one fills a whole row.
 */
package com.syverio.home.ui.video_feed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.syverio.ad.AdHelper
import com.syverio.common.ext.dpToPx
import com.syverio.common.util.Logger
import com.syverio.home.ui.video_feed.VideoFeedContract.UiIntent
import com.syverio.home.ui.video_feed.VideoFeedContract.UiState
import com.syverio.model.book.BookResp
import com.syverio.model.common.ChannelResp
import com.syverio.model.common.ModuleType
import com.syverio.model.common.moduleTypeEnum
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.PostResp
import com.syverio.runtime.nav.IAppExternalNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.LazyGridLayoutInfo
import androidx.compose.ui.Alignment
import com.syverio.businessui.state.LoadError
import com.syverio.businessui.state.Loading
import com.syverio.businessui.state.NoData
import com.syverio.businessui.state.ReachEnd
import com.syverio.design.modifier.debounceClick
import com.syverio.home.components.Item2x3Video
import com.syverio.home.components.SubModuleTitle
import com.syverio.home.components.VideoFeedItem
import com.syverio.home.components.VideoFeedItemFull
import com.syverio.model.common.SubmoduleResp
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Each channel gets its own VM instance, because the hiltViewModel key includes param.id and the
 * factory receives the ChannelResp. The grid state is created here, so the VM's scroll effects and
 * the rendered grid act on the same scroll position.
 */
@Composable
fun VideoFeedContent(
    channelIndex: Int,
    param: ChannelResp,
    onClickBook: (book: BookResp) -> Unit,
    onClickPost: (post: PostResp) -> Unit,
    onClickClassification: () -> Unit,
    availableHeight: Float,
    refreshState: Boolean,
    isForeground: Boolean,
    modifier: Modifier = Modifier,
    appExternalNavigator: IAppExternalNavigator,
    vm: VideoFeedVm = hiltViewModel<VideoFeedVm, VideoFeedVm.Factory>(
        key = "VideoFeedVm_${param.id}"
    ) { factory ->
        factory.create(param)
    },
) {
    val uiState by vm.uiStateFlow.collectAsState()

    val scope = rememberCoroutineScope()
    // Saved across configuration changes, so a recreated screen does not treat the current
    // refreshState as a new toggle and refresh again.
    var lastRefreshState by rememberSaveable { mutableStateOf(false) }
    // Keyed only on refreshState, so it also runs on first composition: with refreshState true and
    // the saved value false, a refresh is sent at once. isForeground is read but is not a key, and
    // lastRefreshState is updated only when a refresh is actually sent.
    LaunchedEffect(refreshState) {
        if (isForeground) {
            if (lastRefreshState != refreshState) {
                lastRefreshState = refreshState
                handleIntent(vm, scope, VideoFeedContract.UiIntent.Refresh)
            }
        }
    }

    // Runs once for the lifetime of this composition; isRefresh = false is the same non-refresh
    // load the grid sends when it asks for the next page.
    LaunchedEffect(Unit) {
        handleIntent(vm, scope, VideoFeedContract.UiIntent.OnLoadFeed(isRefresh = false))
    }

    val gridState = rememberLazyGridState()
    val listState = rememberLazyListState()
    // One page for each homeTab entry; the count lambda is read again, so the page count follows
    // the state as the tabs change.
    val pagerState = rememberPagerState(pageCount = { uiState.homeTab.size })

    // Scroll effects from the VM are applied to gridState; keyed on vm, so collection restarts
    // only when a different VM instance is passed in.
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect(VideoScrollEffectCollector(scope, gridState))
    }

    // 当 ViewModel 指示的 currentTabIndex 变化时，动画到对应 page
    LaunchedEffect(uiState.currentTabIndex) {
        // Skips the animation while the pager is being dragged, so it does not fight the user's
        // gesture; the effect reruns only when the index changes, so a skipped index is not
        // retried later.
        if (pagerState.isScrollInProgress) return@LaunchedEffect
        val currentTabIndex = uiState.currentTabIndex
        Logger.e("首页-选择书籍tab $currentTabIndex")
        pagerState.animateScrollToPage(currentTabIndex)
    }

    // 当前页的派生状态
    val currentPage by remember { derivedStateOf { pagerState.currentPage } }

    // 在 Composition 范围内启动 debounce collector：只会订阅 currentPage 的稳定 State
    LaunchedEffect(currentPage) {
        // The effect restarts whenever currentPage changes, so the 400 ms debounce lets a page
        // through only after it has stayed current that long; a quick swipe across several pages
        // forwards just the page where the swipe stops.
        snapshotFlow { currentPage }.debounce(400).collect(
            VideoTabSelectCollector(listState, vm, scope),
        )
    }

    BookFeedContentForm(
        uiState,
        channelIndex,
        gridState,
        { intent -> handleIntent(vm, scope, intent) },
        availableHeight,
        modifier,
        appExternalNavigator,
    )
}

/**
 * Every intent from this file passes through here: it is wrapped in a lambda and handed to
 * sendUiIntent together with the caller's coroutine scope.
 */
internal fun handleIntent(
    vm: VideoFeedVm,
    scope: CoroutineScope,
    intent: UiIntent,
) {
    vm.sendUiIntent(scope) { intent }
}

@Composable
private fun BookFeedContentForm(
    uiState: UiState,
    channelIndex: Int,
    scrollState: LazyGridState,
    handleIntent: (UiIntent) -> Unit,
    availableHeight: Float,
    modifier: Modifier = Modifier,
    appExternalNavigator: IAppExternalNavigator,
) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // The configuration's dp width is converted to pixels for the banner loader.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dpToPx
    // Reruns whenever VIP status or ad permission changes; a banner is requested only for non-VIP
    // users with ads allowed, and its callback does nothing.
    LaunchedEffect(uiState.isVip, uiState.isAllowAd) {
        Logger.e("书架-重新加载广告")
        if (!uiState.isVip && uiState.isAllowAd) {
            AdHelper.getInstance().loadBannerAdBook(context, 5000, screenWidth) { }
        }
    }

    // Keyed on scrollState, so one collector lives as long as the grid and keeps the handleIntent
    // of the first composition; distinctUntilChanged drops layouts equal to the previous one.
    LaunchedEffect(scrollState) {
        snapshotFlow { scrollState.layoutInfo }.distinctUntilChanged().collect(
            LayoutInfoCollector(uiState, handleIntent),
        )
    }

    // The indicator follows pageLoadState alone: it shows whenever the state is Loading, whatever
    // started the load.
    PullToRefreshBox(isRefreshing = uiState.pageLoadState == PageLoadState.Loading, onRefresh = {
        handleIntent(VideoFeedContract.UiIntent.Refresh)
    }) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = modifier.fillMaxSize(),
            state = scrollState,
            contentPadding = PaddingValues(bottom = 56.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Failed replaces all modules with the error view; Loading and Success both render the
            // module list, so loaded content stays visible during a reload.
            when (uiState.pageLoadState) {
                PageLoadState.Failed -> {
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        FailedLoadContent(
                            modifier,
                            availableHeight,
                            handleIntent,
                            scope,
                            scrollState,
                            channelIndex,
                        )
                    }
                }

                PageLoadState.Loading, PageLoadState.Success -> {
                    // With no submodules yet, a full-height loading view is shown, even in
                    // Success.
                    if (uiState.subModuleData.isEmpty()) {
                        item(span = { GridItemSpan(maxLineSpan) }) {
                            LoadingPlaceholder(modifier, availableHeight)
                        }
                    } else {
                        uiState.subModuleData.forEach {
                            when (it.moduleTypeEnum) {
                                ModuleType.TOP_COLLECTIONS_VIDEO -> {
                                    // 1. 头部抽屉
                                    item(span = { GridItemSpan(maxLineSpan) }) {
                                        SubModuleContent(it, appExternalNavigator)
                                    }
                                }

                                ModuleType.COLLECTIONS_VIDEO_FEED -> {
                                    //3. 书籍流
                                    if (it.showTitleStatus == 1) {
                                        item(span = { GridItemSpan(maxLineSpan) }) {
                                            SubModuleTitle(it)
                                        }
                                    }

                                    // The tag header is pinned only when there is more than one
                                    // first-level tag to pick from.
                                    if (uiState.level1Tags.size > 1) {
                                        stickyHeader {
                                            BookFeedStickyHeaderContent(uiState, handleIntent)(this, it)
                                        }
                                    }

                                    // Indices 9, 19, 29 and so on take all three columns and the
                                    // rest take one each. Each block of ten is therefore three
                                    // rows of three plus one full-width row, which FeedItemContent
                                    // relies on.
                                    items(count = uiState.feedData.size, span = { index ->
                                        val itemSpan = if (((index + 1) % 10 == 0)) {
                                            maxLineSpan
                                        } else {
                                            1
                                        }
                                        GridItemSpan(itemSpan)
                                    }) { idx ->
                                        FeedItemContent(uiState, appExternalNavigator, idx)
                                    }

                                    // Requiring Success keeps the empty view from appearing while
                                    // the first page is still loading.
                                    if ((uiState.pageLoadState == PageLoadState.Success) && uiState.feedData.isEmpty()) {
                                        item(span = { GridItemSpan(maxLineSpan) }) {
                                            EmptyFeedPlaceholder()
                                        }
                                    }

                                    if (uiState.feedData.isNotEmpty() && uiState.isLoadEnd) {
                                        item(span = { GridItemSpan(maxLineSpan) }) {
                                            EndOfFeedFooter()
                                        }
                                    }
                                }

                                else -> Unit
                            }
                        }
                    }
                }
            }

            // Added in every state, so the grid always ends with this item and its index is
            // totalItemsCount - 1.
            item { LoadingFooter() }
        }
    }
}

/**
 * Asks for the next page once the last grid item is laid out; the VM stops after the last page.
 */
private class LayoutInfoCollector(
    private val uiState: UiState,
    private val handleIntent: (UiIntent) -> Unit,
) : FlowCollector<LazyGridLayoutInfo> {
    override suspend fun emit(value: LazyGridLayoutInfo) {
        // Nothing visible means no request. The grid always ends with the footer spacer, so the
        // request fires once that spacer is in view. It fires again on each later distinct layout
        // while the spacer stays in view.
        val last = value.visibleItemsInfo.lastOrNull()?.index ?: return
        if (last == value.totalItemsCount - 1) {
            handleIntent(VideoFeedContract.UiIntent.OnLoadFeed(false))
        }
    }
}

/**
 * A failed load fills the page with the error view; retry refreshes the channel and returns the
 * grid to its top.
 */
@Composable
private fun FailedLoadContent(
    modifier: Modifier,
    availableHeight: Float,
    handleIntent: (UiIntent) -> Unit,
    scope: CoroutineScope,
    scrollState: LazyGridState,
    channelIndex: Int,
) {
    // availableHeight is used as dp, so the error view fills the height the caller passes in.
    Box(modifier = modifier.fillMaxWidth().height(availableHeight.dp), contentAlignment = Alignment.Center) {
        // The refresh intent is sent first; the scroll then runs in the form's scope and does not
        // wait for the refresh.
        LoadError(onClickRetry = {
            Logger.e("首页-频道tab第${channelIndex}页刷新触发")
            handleIntent(VideoFeedContract.UiIntent.Refresh)
            scope.launch { scrollGridToTop(scrollState) }
        })
    }
}

@Composable
private fun LoadingPlaceholder(modifier: Modifier, availableHeight: Float) {
    Box(modifier = modifier.fillMaxWidth().height(availableHeight.dp), contentAlignment = Alignment.Center) {
        Loading()
    }
}

/**
 * The module of top collection videos; a tap opens the collection's player at its first episode.
 */
@Composable
private fun SubModuleContent(module: SubmoduleResp, appExternalNavigator: IAppExternalNavigator) {
    // A null moduleName shows as an empty subtitle, and visibility callbacks are ignored.
    Item2x3Video(
        modifier = Modifier.padding(horizontal = 16.dp),
        subTitle = module.moduleName.orEmpty(),
        items = module.collectionVideos,
        onVisible = {},
        onClick = { appExternalNavigator.navigateToVideoCollection(1, it.id) },
    )
}

/**
 * One cell of the video feed: every tenth video spans the row in the wide card, the others fill
 * the three columns with 16dp outer and 8dp inner gaps.
 */
@Composable
private fun FeedItemContent(uiState: UiState, appExternalNavigator: IAppExternalNavigator, index: Int) {
    val video = uiState.feedData[index]
    // Uses the same tenth-item rule as the grid span, so the wide card is drawn only in cells that
    // span the row.
    if ((index + 1) % 10 == 0) {
        VideoFeedItemFull(
            modifier = Modifier
                .offset(y = (-8).dp)
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .height(145.dp)
                .debounceClick { appExternalNavigator.navigateToVideoCollection(1, video.id) },
            video = video,
        )
    } else {
        val space = 16.dp
        // To get the column, subtract the wide items before this index (index / 10) and take the
        // remainder modulo 3. Index 10 gives (10 - 1) % 3 = 0, the first column after the wide
        // item at 9; index 14 gives 13 % 3 = 1. This works because each block holds nine regular
        // items, a multiple of three.
        val column = (index - index / 10) % 3
        VideoFeedItem(
            modifier = Modifier
                .let {
                    // Outer columns get 16dp on their outer edge and the middle one gets 8dp on
                    // each side, so every card is 16dp narrower than its cell and neighbours sit
                    // 8dp apart.
                    when (column) {
                        0 -> it.padding(start = space)
                        1 -> it.padding(horizontal = space / 2)
                        else -> it.padding(end = space)
                    }
                }
                .offset(y = (-8).dp)
                .fillMaxWidth()
                .aspectRatio(0.75f)
                .debounceClick { appExternalNavigator.navigateToVideoCollection(1, video.id) },
            video = video,
        )
    }
}

@Composable
private fun EmptyFeedPlaceholder() {
    NoData(modifier = Modifier.fillMaxWidth().padding(vertical = 48.dp))
}

@Composable
private fun EndOfFeedFooter() {
    ReachEnd()
}

@Composable
private fun LoadingFooter() {
    // Draws only a blank 16dp spacer; as the grid's final item, it is what LayoutInfoCollector
    // watches for.
    Spacer(modifier = Modifier.height(16.dp))
}
