/*
 * Renders one channel's image feed as a pull-to-refresh, two-column staggered grid built from the
 * channel's sub-modules, with an album dialog and an overlay copy of the tag header.
 * ImageFeedContent owns the view model and turns outside signals into UiIntents, all sent through
 * handleIntent; these signals are the refresh flag, the first composition and page changes.
 * BookFeedContentForm only reads UiState and reports user actions back through onIntent. Scrolling
 * links both ways: grid layout changes request more pages, VM effects go to
 * ScrollOnEffectCollector with the grid state, and the settled pager page reaches
 * TabScrollCollector after a debounce.
 */
package com.syverio.home.ui.image_feed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.collectAsState
import androidx.hilt.navigation.compose.hiltViewModel
import com.syverio.businessui.dialog.PictureAlbumDialog
import com.syverio.common.util.Logger
import com.syverio.design.theme.ColorF6
import com.syverio.model.common.ChannelResp
import com.syverio.model.common.ModuleType
import com.syverio.model.common.moduleTypeEnum
import com.syverio.model.book.BookResp
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.PostResp
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginConfig
import com.syverio.runtime.nav.JumpLoginDst
import com.syverio.runtime.nav.JumpLoginSrc
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridLayoutInfo
import com.syverio.businessui.state.LoadError
import com.syverio.businessui.state.NoData
import com.syverio.businessui.state.ReachEnd
import com.syverio.design.modifier.debounceClick
import com.syverio.home.components.ItemWaterfallImage
import com.syverio.model.video.VideoCollectionDetailResp
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hosts one channel tab. The key includes param.id, so each channel gets its own ImageFeedVm
 * within the same owner, built by the assisted factory from param. availableHeight sizes the
 * full-page placeholders. A change of refreshState, not its value, asks for a refresh.
 */
@Composable
internal fun ImageFeedContent(
    index: Int,
    param: ChannelResp,
    onClickBook: (BookResp) -> Unit,
    onClickPost: (PostResp) -> Unit,
    onClickClassification: () -> Unit,
    availableHeight: Dp,//可用高度
    refreshState: Boolean, //刷新状态
    isForeground: Boolean,
    modifier: Modifier = Modifier,
    appExternalNavigator: IAppExternalNavigator,
    vm: ImageFeedVm = hiltViewModel(
        key = "ImageFeedVm_${param.id}"
    ) { factory: ImageFeedVm.Factory ->
        factory.create(param)
    }
) {
    val uiState by vm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()
    // Saved across recreation so a restored screen does not treat an unchanged refreshState as a
    // new refresh request.
    var lastRefreshState by rememberSaveable { mutableStateOf(false) }
    
    // 监听刷新状态
    LaunchedEffect(refreshState) {
        // Only a change counts. On first composition the saved value is false, so a refreshState
        // that starts true triggers one refresh. The flag is stored even in the background, so a
        // toggle received there is consumed and not replayed on return.
        if (lastRefreshState != refreshState) {
            lastRefreshState = refreshState
            if (isForeground) { // 只在前台时监听刷新状态
                handleIntent(vm, scope, ImageFeedContract.UiIntent.Refresh
                )
            }
        }
    }

    // Keyed on Unit, so it runs once when this content enters composition. It sends the same load
    // intent the layout collector sends for further pages.
    LaunchedEffect(Unit) {
        handleIntent(
            vm,scope,ImageFeedContract.UiIntent.OnLoadFeed(
                false
            )
        )
    }

    val staggeredGridState = rememberLazyStaggeredGridState()
    val lazyRowState = rememberLazyListState()
    // The page count is read from homeTab on each query, so it follows changes to the tab list.
    // This pager state only keeps currentTabIndex and the tab row in step.
    val pagerState = rememberPagerState { uiState.homeTab.size }
    LaunchedEffect(vm) {
        // Collects VM effects for as long as vm stays the same, handing each one to a collector
        // that holds the grid state.
        vm.uiEffectFlow.collect(
            ScrollOnEffectCollector(scope,
                staggeredGridState
            )
        )
    }

    LaunchedEffect(uiState.currentTabIndex) {
        // A user drag owns the pager, and animating now would fight the gesture. The VM's index is
        // then ignored until it changes again.
        if (pagerState.isScrollInProgress) return@LaunchedEffect
        Logger.e("首页-选择书籍tab ${uiState.currentTabIndex}")
        pagerState.animateScrollToPage(uiState.currentTabIndex)
    }
    // derivedStateOf turns every pager scroll update into a state that changes only when
    // currentPage does, so the effect below restarts only on a page change.
    val currentPage by remember { derivedStateOf { pagerState.currentPage } }
    // Each page change restarts this effect and cancels the previous wait, so TabScrollCollector
    // only sees a page that stayed current for 400 ms. Swiping quickly through pages 1, 2 and 3
    // delivers only 3.
    LaunchedEffect(currentPage) {
        // 使用Flow防抖
        snapshotFlow { currentPage }
            .debounce(400)
            .collect(
                TabScrollCollector(lazyRowState,
                    vm,scope
                )
            )
    }
    // The grid gets a wrapper around handleIntent, so it never needs this scope. The album dialog
    // below is driven only by uiState: isShowAlbumDialog decides visibility, and a null
    // showAlbumId becomes an empty id. Dismissal goes back through OnShowAlbumDialog(false), so
    // closing is recorded in the VM's state.
    BookFeedContentForm(
        uiState,
        index,
        staggeredGridState,
        { intent -> handleIntent(vm, scope, intent) },
        availableHeight,
        vm,
        modifier
    )

    // 图片专辑弹窗

    PictureAlbumDialog(
        show = uiState.isShowAlbumDialog,
        id = uiState.showAlbumId ?: "",
        onSelect = { data, position ->
            //图片预览
            appExternalNavigator.navigateToImagePreview(
                data, position
            )
        },
        onToLogin = {
            appExternalNavigator.navigateToLogin(
                config = JumpLoginConfig(
                    JumpLoginSrc.Main,
                    JumpLoginDst.Main,
                    true,
                )
            )
        },
        onDismiss = {
            handleIntent(vm, scope, ImageFeedContract.UiIntent.OnShowAlbumDialog(
                isShow = false
            ))
        }
    )
}

/**
 * The single route from UI to VM: the intent is wrapped in a lambda and passed to sendUiIntent
 * with the caller's scope.
 */
internal fun handleIntent(
    vm: ImageFeedVm,
    scope: CoroutineScope,
    intent: ImageFeedContract.UiIntent
) {
    vm.sendUiIntent(scope) { intent }
}

/**
 * Draws the pull-to-refresh grid for the current UiState. Failed shows a full-height error, while
 * Loading and Success show the sorted sub-modules, keeping old items visible during a reload;
 * every state ends with a bottom spacer. A copy of the tag row is overlaid above the grid once the
 * in-grid tag header has scrolled off the top. Grid layout changes are watched to request more
 * feed pages.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun BookFeedContentForm(
    uiState: ImageFeedContract.UiState,
    index: Int,
    staggeredGridState: LazyStaggeredGridState,
    onIntent: (ImageFeedContract.UiIntent) -> Unit,
    availableHeight: Dp,//可用高度
    vm: ImageFeedVm,
    modifier: Modifier = Modifier,
) {
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    
    // 动态计算 sticky header 是否应该显示
    val shouldShowStickyHeader by remember {
        // The overlay header shows when the in-grid header item's top has scrolled above the
        // viewport, or the first visible item lies past its last known index. The key looked up
        // here must match the key of the header item in the grid.
        var headerIndex = -1
        derivedStateOf {
            val visibleItems = staggeredGridState.layoutInfo.visibleItemsInfo
            val stickyHeaderItem = visibleItems.find { it.key == "sticky_tag_header" }
            if (stickyHeaderItem != null) headerIndex = stickyHeaderItem.index
            // Example: a header at index 3 with the first visible item at 7 gives 3 in 0 until 7,
            // which is true. Scrolled back to item 0 with the header below the viewport gives
            // false. Before the header is ever seen, -1 keeps the result false. While the header
            // is visible, a top offset of -10 px means part of it is already hidden.
            if (stickyHeaderItem == null) headerIndex in 0 until staggeredGridState.firstVisibleItemIndex
            else stickyHeaderItem.offset.y < 0
        }
    }

    // Keyed on the grid state only, so the collector built here keeps the first uiState and
    // onIntent it received. distinctUntilChanged drops equal layout snapshots.
    LaunchedEffect(staggeredGridState) {
        snapshotFlow {
            staggeredGridState.layoutInfo
        }.distinctUntilChanged()
            .collect(ImageFeedLayoutCollector(
                uiState,
                onIntent
            ))
    }

    // The spinner shows for any Loading state, including the first load, and pulling sends
    // Refresh.
    PullToRefreshBox(
        isRefreshing = uiState.pageLoadState == PageLoadState.Loading,
        onRefresh = { onIntent(ImageFeedContract.UiIntent.Refresh) },
        modifier = modifier.fillMaxSize()
    ) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // Two fixed columns sit inside 16 dp of side padding with 8 dp between them; the
            // vertical gaps come from each FeedItem's bottom padding.
            LazyVerticalStaggeredGrid(
                columns = StaggeredGridCells.Fixed(2),
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp),
                state = staggeredGridState,
                horizontalArrangement = Arrangement.spacedBy(8.dp),

                ) {
                when (uiState.pageLoadState) {
                    PageLoadState.Failed -> {
                        item(span = StaggeredGridItemSpan.FullLine) {
                            FailedPlaceholder(
                                availableHeight = availableHeight,
                                onIntent = onIntent
                            )
                        }
                    }

                    // Loading shares this branch with Success, so items already in uiState stay
                    // visible under the refresh spinner.
                    PageLoadState.Loading, PageLoadState.Success -> {
                        if (uiState.subModuleData.isEmpty()) {
                            item(span = StaggeredGridItemSpan.FullLine) {
                                EmptySubModulePlaceholder(availableHeight)
                            }
                        } else {
                            // Modules are reordered with the SubmoduleWeightDescending comparator
                            // on each composition. Module types other than the two below add
                            // nothing to the grid.
                            val sortedItems = uiState.subModuleData.sortedWith(SubmoduleWeightDescending())

                            sortedItems.forEach { resp ->
                                when (resp.moduleTypeEnum) {
                                    // The top row is added only when it has images, so an empty
                                    // module leaves no blank full-width row. CollectionImagesRow
                                    // is invoked with this item scope as its receiver.
                                    ModuleType.TOP_COLLECTIONS_IMAGE -> {
                                        if (resp.collectionImages.isNotEmpty()) {
                                            item(span = StaggeredGridItemSpan.FullLine) {
                                                CollectionImagesRow(
                                                    resp,
                                                    onIntent
                                                )(this)
                                            }
                                        }
                                    }

                                    ModuleType.COLLECTIONS_IMAGE_FEED -> {
                                        // A title row is added only when showTitleStatus is
                                        // exactly 1.
                                        if (resp.showTitleStatus == 1) {
                                            item(span = StaggeredGridItemSpan.FullLine) {
                                                ModuleTitleItem(resp)(this)
                                            }
                                        }
                                        // The tag header exists only with two or more level1Tags.
                                        // Its key must match the one the sticky-header check looks
                                        // up. Grid keys must be unique, so only one module of this
                                        // type can be present in a list.
                                        if (uiState.level1Tags.size > 1) {
                                            item(
                                                key = "sticky_tag_header",
                                                span = StaggeredGridItemSpan.FullLine
                                            ) {
                                                TagRowsContent(
                                                    uiState,
                                                    onIntent
                                                ).Content()
                                            }

                                        }
                                        // Keys are the item ids, so ids must be unique within
                                        // feedData. The keys let the grid keep item state and
                                        // scroll position when pages are appended.
                                        items(
                                            count = uiState.feedData.size,
                                            key = { index -> uiState.feedData[index].id }
                                        ) { index ->
                                            FeedItem(
                                                uiState.feedData[index],
                                                vm = vm,
                                                onIntent
                                            )
                                        }

                                        // The empty view waits for Success, so a feed that is
                                        // still loading shows no empty message.
                                        if (uiState.pageLoadState == PageLoadState.Success && uiState.feedData.isEmpty()) {
                                            item(span = StaggeredGridItemSpan.FullLine) {
                                                EmptyFeedPlaceholder()
                                            }
                                        }

                                        // The end marker needs both loaded items and isLoadEnd, so
                                        // an empty feed shows only the empty view.
                                        if (uiState.feedData.isNotEmpty() && uiState.isLoadEnd) {
                                            item(span = StaggeredGridItemSpan.FullLine) {
                                                LoadEndFooter()
                                            }
                                        }
                                        item(span = StaggeredGridItemSpan.FullLine) {
                                            FeedFooter()
                                        }

                                    }

                                    else -> {}
                                }
                            }
                        }
                    }
                }

                // 添加底部占位项
                item {
                    // Without a span, this item fills one column lane. It is the last grid item in
                    // every state, so its becoming visible is what the layout collector reads as
                    // reaching the end.
                    BottomSpacer()
                }
            }
            // Sticky Header - 独立于网格列表，覆盖在顶部
            if (shouldShowStickyHeader && uiState.level1Tags.size > 1) {
                // Drawn after the grid in the same Box, so it sits on top. The ColorF6 background
                // hides the items behind it, and the 16 dp padding lines the tags up with the
                // grid. The level1Tags check matches the in-grid header, whose last index may
                // still be remembered after that header is gone.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(ColorF6)
                        .padding(horizontal = 16.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // This is the same TagRowsContent as the grid item, so both copies show the
                    // same uiState selection.
                    TagRowsContent(uiState, onIntent).Content()
                }
            }
        }
    }
}

/**
 * Asks for the next page once the last grid item is laid out. The VM ignores the request after the
 * last page, and a request while one is running only repeats the same page number.
 */
private class ImageFeedLayoutCollector(
    private val uiState: ImageFeedContract.UiState,
    private val onIntent: (ImageFeedContract.UiIntent) -> Unit,
) : FlowCollector<LazyStaggeredGridLayoutInfo> {
    override suspend fun emit(value: LazyStaggeredGridLayoutInfo) {
        // When nothing is laid out yet there is no last item, and no request is sent.
        val last = value.visibleItemsInfo.lastOrNull()?.index ?: return
        // Example: with 25 items, a last visible index of 24 sends OnLoadFeed, and any earlier
        // index sends nothing. Each distinct layout with the end in view sends again.
        if (last == value.totalItemsCount - 1) {
            onIntent(ImageFeedContract.UiIntent.OnLoadFeed(false))
        }
    }
}

/**
 * A failed load fills the page with the error view; retry refreshes the channel.
 */
@Composable
private fun FailedPlaceholder(availableHeight: Dp, onIntent: (ImageFeedContract.UiIntent) -> Unit) {
    // Sized to availableHeight so the error view is centred in the visible area rather than at the
    // top of a short row.
    Box(modifier = Modifier.fillMaxWidth().height(availableHeight), contentAlignment = Alignment.Center) {
        LoadError(onClickRetry = { onIntent(ImageFeedContract.UiIntent.Refresh) })
    }
}

/**
 * Shown when the channel has no sub-modules at all, sized like the failure view.
 */
@Composable
private fun EmptySubModulePlaceholder(availableHeight: Dp) {
    Box(modifier = Modifier.fillMaxWidth().height(availableHeight), contentAlignment = Alignment.Center) {
        NoData()
    }
}

/**
 * One image collection of the feed: a tap opens its album dialog, and the measured cover height is
 * kept so the cell keeps its size when it is composed again.
 */
@Composable
private fun FeedItem(
    item: VideoCollectionDetailResp,
    vm: ImageFeedVm,
    onIntent: (ImageFeedContract.UiIntent) -> Unit,
) {
    // A height of 0 is passed until the recorder has stored a measured height for this id. Both
    // callbacks are remembered, so they are rebuilt only when their inputs change.
    ItemWaterfallImage(
        modifier = Modifier
            .padding(bottom = 8.dp)
            .fillMaxWidth()
            .debounceClick(onClick = remember(onIntent, item) { OpenAlbumDialogAction(onIntent, item) }),
        image = item,
        height = vm.imageHeightMap.getOrDefault(item.id, 0),
        onImageHeightChange = remember(vm, item) { ImageHeightRecorder(vm, item) },
    )
}

/**
 * Shown for a feed section with no items after a successful load, padded 48 dp above and below
 * within its full-width row.
 */
@Composable
private fun EmptyFeedPlaceholder() {
    NoData(modifier = Modifier.fillMaxWidth().padding(vertical = 48.dp))
}

/**
 * Shown only after the last page has loaded and at least one item exists.
 */
@Composable
private fun LoadEndFooter() {
    ReachEnd()
}

/**
 * A 16 dp gap closes the feed section, added even when the feed is empty.
 */
@Composable
private fun FeedFooter() {
    Spacer(modifier = Modifier.height(16.dp))
}

/**
 * 48 dp of space at the very end of the grid content, present in every load state.
 */
@Composable
private fun BottomSpacer() {
    Spacer(modifier = Modifier.height(48.dp))
}
