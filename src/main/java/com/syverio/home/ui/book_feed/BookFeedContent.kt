/*
 * Shows one channel's book feed as a two-column grid with pull-to-refresh, load-more on scroll and
 * tag rows. BookFeedContent owns the view model and turns parent refresh toggles, first entry and
 * pager page changes into intents. It also reacts to the view model's effects. BookFeedContentForm
 * renders the state and reports scroll-to-end, retry and refresh back as intents. Every intent
 * goes through handleIntent to vm.sendUiIntent, so state changes only inside the view model and
 * comes back through uiStateFlow. The grid's rows depend on pageLoadState and on the submodule
 * list, where only TOP_BOOK and BOOK_FEED_V1 modules add rows.
 */
package com.syverio.home.ui.book_feed

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ExperimentalMaterial3Api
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.runtime.collectAsState
import com.syverio.ad.AdHelper
import com.syverio.common.ext.dpToPx
import com.syverio.common.util.Logger
import com.syverio.model.common.ChannelResp
import com.syverio.model.common.ModuleType
import com.syverio.model.common.moduleTypeEnum
import com.syverio.model.commontypes.PageLoadState
import com.syverio.runtime.nav.IAppExternalNavigator
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.syverio.businessui.state.LoadError
import com.syverio.businessui.state.Loading
import com.syverio.businessui.state.NoData
import com.syverio.businessui.state.ReachEnd
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.color10
import com.syverio.design.theme.color5A
import com.syverio.design.theme.colorF6
import com.syverio.designsys.text.AppText
import com.syverio.home.components.BookFeedItem
import com.syverio.model.book.BookResp
import kotlinx.coroutines.CoroutineScope

/**
 * The view model is keyed by the channel id, so each channel keeps its own BookFeedVm, built by
 * the factory from that ChannelResp. refreshState works as a toggle from the parent: any change
 * from the last handled value asks for a refresh, whichever way it flips.
 */
@Composable
fun BookFeedContent(
    channelIndex: Int,
    param: ChannelResp,
    availableHeight: Dp,
    refreshState: Boolean,
    isForeground: Boolean,
    modifier: Modifier = Modifier,
    appExternalNavigator: IAppExternalNavigator,
    vm: BookFeedVm = hiltViewModel<BookFeedVm, BookFeedVm.Factory>(key = "BookFeedVm_${param.id}") { factory ->
        factory.create(param)
    },
) {
    val uiState by vm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()

    var lastRefreshState by rememberSaveable { mutableStateOf(false) }
    LaunchedEffect(refreshState) {
        // isForeground is read here but is not an effect key. A toggle that arrives while this tab
        // is in the background is not recorded, and the effect does not rerun when the tab later
        // comes to the foreground.
        if (isForeground) {
            if (lastRefreshState != refreshState) {//当首页执行刷新后，每个tab刷新一次，通过保存lastRefreshState避免tab重建后执行刷新
                lastRefreshState = refreshState
                handleIntent(vm = vm, scope = scope, intent = BookFeedContract.UiIntent.Refresh)
            }
        }
    }

    // Runs once when this composable enters composition and asks for a normal, non-refresh feed
    // load.
    LaunchedEffect(key1 = Unit) {
        handleIntent(
            vm = vm,
            scope = scope,
            intent = BookFeedContract.UiIntent.OnLoadFeed(false),
        )
    }

    val scrollState = rememberLazyGridState()
    val lazyRowState = rememberLazyListState()
    // The lambda reads the latest uiState, so the page count follows the number of level-1 tags
    // whenever the tags change.
    val pagerState = rememberPagerState(pageCount = {
        uiState.level1Tags.size
    })
    // Keyed on vm, so one collector runs per view model for as long as this composable stays
    // composed.
    LaunchedEffect(key1 = vm) {
        vm.uiEffectFlow.collect { effect: BookFeedContract.UiEffect ->
            when (effect) {
                // New module data starts the list from its top again.
                is BookFeedContract.UiEffect.OnSubmoduleDataReach -> {
                    // Launched separately so the suspending scroll does not hold up the collection
                    // of later effects.
                    scope.launch {
                        scrollState.scrollToItem(index = 0)
                    }
                }
            }
        }
    }

    LaunchedEffect(key1 = uiState.currentTabIndex) {//外层tab切换时，pager自动选中
        // While the user drags the pager, the programmatic scroll is skipped so it does not fight
        // the gesture. The drag then reports its page through currentPage below.
        if (pagerState.isScrollInProgress) return@LaunchedEffect
        val currentTabIndex = uiState.currentTabIndex
        Logger.e("首页-选择书籍tab $currentTabIndex")
        pagerState.animateScrollToPage(currentTabIndex)
    }
    val currentPage by remember {//用户手动滚动pager时，更新外层tab选中的index
        derivedStateOf { pagerState.currentPage }
    }
    // The effect restarts on every page change, and each restart cancels the pending debounce. For
    // example, pages 1, 2 and 3 within 400 ms send only UpdateTabSelected(3). On first entry, page
    // 0 is sent after 400 ms.
    LaunchedEffect(key1 = currentPage) {
        snapshotFlow { currentPage }
            .debounce(400)//收集稳定后的值
            .collect {
                // A negative offset leaves 100 pixels before the target item instead of putting it
                // flush at the start.
                lazyRowState.animateScrollToItem(index = it, scrollOffset = -100)
                handleIntent(
                    vm = vm,
                    scope = scope,
                    intent = BookFeedContract.UiIntent.UpdateTabSelected(it),
                )
            }

    }

    // Children receive only this lambda, so the form never talks to the view model directly.
    BookFeedContentForm(
        state = uiState,
        channelIndex = channelIndex,
        scrollState = scrollState,
        handleIntent = {
            handleIntent(
                vm = vm,
                scope = scope,
                intent = it,
            )
        },
        availableHeight = availableHeight,
        modifier = modifier,
        navigator = appExternalNavigator,
    )
}

/**
 * Wraps the ready-made intent in the builder lambda that sendUiIntent expects, using the caller's
 * coroutine scope.
 */
private fun handleIntent(
    vm: BookFeedVm,
    scope: kotlinx.coroutines.CoroutineScope,
    intent: BookFeedContract.UiIntent,
) {
    vm.sendUiIntent(
        scope = scope,
        builder = { intent },
    )
}

/**
 * Renders one UiState as a two-column grid under pull-to-refresh. It loads a banner ad when the
 * user state allows it, and asks for the next page when the last grid item comes into view.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
private fun BookFeedContentForm(
    state: BookFeedContract.UiState,
    channelIndex: Int,
    scrollState: LazyGridState,
    handleIntent: (BookFeedContract.UiIntent) -> Unit,
    availableHeight: Dp,
    modifier: Modifier = Modifier,
    navigator: IAppExternalNavigator,
) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val normalPadding = 16.dp
    // The screen width is converted from dp to pixels before it is passed to the ad request.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dpToPx
    // Reruns only when isVip or isAllowAd changes, and loads an ad only for a non-VIP user with
    // ads allowed. For example, isVip changing from false to true reruns the effect but loads
    // nothing.
    LaunchedEffect(state.isVip, state.isAllowAd) {
        Logger.e("书架-重新加载广告")
        if (!state.isVip && state.isAllowAd) {
            AdHelper.getInstance().loadBannerAdBook(
                context,
                5000,
                screenWidth
            ) {

            }
        }
    }
    // The collector outlives recompositions, so it reads the latest state through this holder.
    val currentState by rememberUpdatedState(state)
    // Keyed on scrollState, so one collector lives for the grid's whole lifetime instead of
    // restarting on each state change.
    LaunchedEffect(key1 = scrollState) {
        snapshotFlow { scrollState.layoutInfo }
            .distinctUntilChanged()
            .collect {
                // The end counts as reached when the last visible index plus one equals the item
                // count. For example, 22 items with index 21 visible gives 21 + 1 = 22. With
                // nothing visible the check becomes 0 + 1, so it only holds for a one-item grid.
                val isScrollToBottom = currentState.feedData.isNotEmpty() && it.totalItemsCount == (it.visibleItemsInfo.lastOrNull()?.index
                    ?: 0) + 1
                if (isScrollToBottom) {
                    // Every distinct layout seen while the end is visible sends another
                    // OnLoadFeed(false).
                    handleIntent(BookFeedContract.UiIntent.OnLoadFeed(false))
                }
            }
    }

    // The refresh indicator shows whenever pageLoadState is Loading, including the first load and
    // load-more requests.
    PullToRefreshBox(
        isRefreshing = state.pageLoadState == PageLoadState.Loading,
        onRefresh = {
            handleIntent(BookFeedContract.UiIntent.Refresh)
        },
    ) {
        // Full-width rows use GridItemSpan(maxLineSpan). Items without a span take one of the two
        // columns.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = modifier
                .fillMaxSize()
                .padding(horizontal = normalPadding),
            state = scrollState,
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Only Failed, Loading and Success add content rows. Any other value leaves just the
            // footer.
            when (state.pageLoadState) {
                PageLoadState.Failed -> {
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        FailedTip(
                            modifier = modifier,
                            availableHeight = availableHeight,
                            handleIntent = {
                                handleIntent(
                                    BookFeedContract.UiIntent.OnLoadFeed(
                                        isRefresh = true,
                                    ),
                                )
                            },
                            scope = scope,
                            scrollState = scrollState,
                            channelIndex = channelIndex,
                        )
                    }
                }

                PageLoadState.Loading, PageLoadState.Success -> {
                    // With no submodules the full-height spinner shows even when the state is
                    // Success.
                    if (state.subModuleData.isEmpty()) {
                        item(span = { GridItemSpan(maxLineSpan) }) {
                            LoadingTip(
                                modifier = modifier,
                                availableHeight = availableHeight,
                            )
                        }
                    } else {
                        // Modules are laid out in list order, and each one adds its own block of
                        // rows.
                        for (data in state.subModuleData) {
                            when (data.moduleTypeEnum) {
                                ModuleType.TOP_BOOK -> {
                                    item(span = { GridItemSpan(maxLineSpan) }) {
                                        NovelTopGridItem(
                                            module = data,
                                            appExternalNavigator = navigator,
                                        )(this)
                                    }
                                }

                                ModuleType.BOOK_FEED_V1 -> {
                                    // The module title row appears only when showTitleStatus
                                    // equals 1.
                                    if (data.showTitleStatus == 1) {
                                        item(span = { GridItemSpan(maxLineSpan) }) {
                                            ModuleTitleGridItem(data)(this)
                                        }
                                    }
                                    // The tag rows are pinned at the top while the grid scrolls,
                                    // and only when there are at least two level-1 tags.
                                    if (state.level1Tags.size > 1) {
                                        stickyHeader {
                                            LevelOneTabs(state, handleIntent)
                                        }
                                    }
                                    // Books come from state.feedData, not from the module, so
                                    // every BOOK_FEED_V1 module lists the same feed. Each book
                                    // fills one cell, giving two per row.
                                    items(state.feedData) { item ->
                                        FeedItem(
                                            item = item,
                                            navigator = navigator,
                                        )
                                    }
                                    // The empty tip needs Success, so it never appears while a
                                    // load is still running.
                                    if (state.pageLoadState == PageLoadState.Success && state.feedData.isEmpty()) {
                                        item(span = { GridItemSpan(maxLineSpan) }) {
                                            EmptyFeedTip()
                                        }
                                    }
                                    // The end marker appears only after at least one book has been
                                    // loaded and the view model has flagged the last page.
                                    if (state.feedData.isNotEmpty() && state.isLoadEnd) {
                                        item(span = { GridItemSpan(maxLineSpan) }) {
                                            EndOfListTip()
                                        }
                                    }
                                }

                                else -> {

                                }
                            }
                        }
                    }
                }
            }

            // Always the last grid item and one column wide. It is included in totalItemsCount, so
            // the end check fires once this spacer becomes visible.
            item {
                BookFeedFooter()
            }

        }
    }
}

/**
 * A failed load fills the page with the error view; retry reloads the feed from its first page
 * and returns the grid to its top.
 */
@Composable
private fun FailedTip(
    modifier: Modifier,
    availableHeight: Dp,
    handleIntent: () -> Unit,
    scope: CoroutineScope,
    scrollState: LazyGridState,
    channelIndex: Int,
) {
    // Taking availableHeight centers the error view in the visible area instead of at the top of
    // an empty grid.
    Box(modifier = modifier.fillMaxWidth().height(availableHeight), contentAlignment = Alignment.Center) {
        LoadError(onClickRetry = {
            Logger.e("首页-频道tab第${channelIndex}页刷新触发")
            handleIntent()
            scope.launch { scrollState.scrollToItem(0) }
        })
    }
}

/**
 * A centered spinner as tall as availableHeight, shown while no submodule data exists.
 */
@Composable
private fun LoadingTip(modifier: Modifier, availableHeight: Dp) {
    Box(modifier = modifier.fillMaxWidth().height(availableHeight), contentAlignment = Alignment.Center) {
        Loading()
    }
}

/**
 * The pinned tag rows: level-1 chips, and the level-2 row when there is more than one level-2 tag.
 */
@Composable
private fun LevelOneTabs(state: BookFeedContract.UiState, handleIntent: (BookFeedContract.UiIntent) -> Unit) {
    Column(
        modifier = Modifier
            .background(colorF6)
            .fillMaxWidth()
            .padding(top = 4.dp, bottom = 12.dp)
    ) {
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each level-1 chip is built by TagItemContent from the full tag list and its index.
            items(state.level1Tags.size) { TagItemContent(state.level1Tags, state, handleIntent)(this, it) }
        }
        // The level-2 row is left out when there is at most one level-2 tag.
        if (state.level2Tags.size > 1) {
            LazyRow(
                modifier = Modifier.padding(top = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                items(state.level2Tags.size) { index ->
                    val tab = state.level2Tags[index]
                    // The tag whose lvl2Code equals currentLv2TagCode is drawn in color10 at
                    // medium weight. All other tags use color5A at normal weight.
                    AppText(
                        text = tab.lvl2Name.orEmpty(),
                        modifier = Modifier.debounceClick(onClick = TabLv2ClickAction(handleIntent, tab)),
                        color = if (tab.lvl2Code == state.currentLv2TagCode) color10 else color5A,
                        fontSize = 12.sp,
                        fontWeight = if (tab.lvl2Code == state.currentLv2TagCode) FontWeight.Medium else FontWeight.Normal,
                    )
                }
            }
        }
    }
}

/**
 * One book of the feed; a tap opens the book.
 */
@Composable
private fun FeedItem(item: BookResp, navigator: IAppExternalNavigator) {
    // An aspect ratio of 0.75 makes the height width divided by 0.75. For example, a 150 dp cell
    // is 200 dp tall.
    BookFeedItem(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(0.75f)
            .debounceClick(onClick = BookNavigateAction(navigator, item)),
        book = item,
    )
}

/**
 * Shown only after a successful load that returned no books.
 */
@Composable
private fun EmptyFeedTip() {
    NoData(modifier = Modifier.fillMaxWidth().padding(vertical = 48.dp))
}

/**
 * Shown below the last loaded book once no further pages remain.
 */
@Composable
private fun EndOfListTip() {
    ReachEnd()
}

/**
 * Adds 16 dp of space, plus the grid's 12 dp row spacing, below the last row.
 */
@Composable
private fun BookFeedFooter() {
    Spacer(modifier = Modifier.height(16.dp))
}
