/*
 * Draws the home screen: a header row of channel tabs above a horizontal pager with one page per
 * channel, all driven by HomeVM's uiStateFlow. Tab selection runs both ways. A change to
 * currentTabIndex in the state animates the pager. A page that the pager settles on is reported
 * back as UpdateTabSelected after a 400 ms debounce, and the tab row is scrolled to that tab. The
 * pager state, the tab row's LazyListState and a saved refresh flag are created here and shared
 * with the top bar, the pager content and every channel page. HomeContent picks a page composable
 * from the channel type that vm.getColumnType returns, or shows a retry error when loading failed.
 */
package com.syverio.home.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import com.syverio.businessui.state.LoadError
import com.syverio.common.AppBuildConfig
import com.syverio.common.util.Logger
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.color10
import com.syverio.design.theme.color8B
import com.syverio.design.theme.colorF6
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.designsys.text.AppText
import com.syverio.event.TrackManager
import com.syverio.home.R
import com.syverio.home.dialog.TeenagerDialog
import com.syverio.home.ui.beauty.BeautyContent
import com.syverio.home.ui.beauty.hot.BeautyHotContent
import com.syverio.home.ui.book_feed.BookFeedContent
import com.syverio.home.ui.choiceness.ChoicenessContent
import com.syverio.home.ui.follow.FollowContent
import com.syverio.home.ui.h5.H5Content
import com.syverio.home.ui.image_feed.ImageFeedContent
import com.syverio.home.ui.short_story.HomeShortStoryContent
import com.syverio.home.ui.video_feed.VideoFeedContent
import com.syverio.model.book.BookResp
import com.syverio.model.common.ChannelResp
import com.syverio.model.commontypes.ChannelType
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.PostResp
import com.syverio.runtime.nav.IAppBottomNavController
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginConfig
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.debounce

@Composable
fun HomeScreen(
    appExternalNavigator: IAppExternalNavigator,
    appBottomNavController: IAppBottomNavController,
    navigator: DestinationsNavigator,
    modifier: Modifier = Modifier,
    vm: HomeVM = hiltViewModel()
) {
     // The State holder is kept unwrapped so HomeTopBarContent and HomePagerContent can read it
     // themselves; uiState below is the delegated value for reads in this function.
     val uiStateHolder = vm.uiStateFlow.collectAsState()
     val uiState by uiStateHolder

    // Scope tied to this composition; intents sent on it are cancelled when HomeScreen leaves
    // composition.
    val scope = rememberCoroutineScope()
    // One list state is shared by the top bar's tab row and the page-change effect below, which
    // scrolls it to follow the pager.
    val lazyRowState = rememberLazyListState()

    // The lambda only returns the intent built by the caller, so building the intent is not
    // deferred.
    fun handleIntent(intent: HomeContract.UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }

    // Starts on page 1, the second channel; the page-count lambda reads the current channel list,
    // so the pager has 0 pages until channels arrive and grows with the list.
    val pagerState = rememberPagerState(
        initialPage = 1
    ) {
        uiState.channelAndSubmodule.size
    }
    // Reruns whenever the VM's tab index changes. While the pager is being dragged, the change
    // came from the pager via the debounced effect below, and animating now would fight the
    // gesture.
    LaunchedEffect(uiState.currentTabIndex) {
        if (pagerState.isScrollInProgress) {
            //滚动状态是自身触发
            return@LaunchedEffect
        }
        val index = uiState.currentTabIndex
        Logger.e("首页-选择频道tab $index")
        pagerState.animateScrollToPage(
            page = index
        )
    }


    // derivedStateOf makes the effect below restart only when the page number actually changes,
    // not on every scroll frame.
    val currentPageState by remember {
        derivedStateOf {
            pagerState.currentPage
        }
    }
    // Each page change restarts this effect and cancels the pending debounce, so only a page that
    // stays current for 400 ms is reported. For example, swiping 1→2→3 within 400 ms sends
    // UpdateTabSelected(3) only.
    LaunchedEffect(currentPageState) {
        snapshotFlow { currentPageState }
            .debounce(400L)
            .collect { page ->
                handleIntent(HomeContract.UiIntent.UpdateTabSelected(page))
                // The intent is sent before this check, so the VM learns the page even while the
                // user is dragging the tab row; only the automatic tab scroll is skipped.
                if (lazyRowState.isScrollInProgress) {
                    //滚动状态是自身触发
                    return@collect
                }
                // The first channel keeps the row's current offset inside its first visible item,
                // the last channel passes that offset negated, and every other channel aligns to
                // the row start. For example, with an offset of 40 px, page 0 scrolls to item 0 at
                // 40 and the last page uses -40.
                val offset = when {
                    //屏幕第一个
                    page == 0 -> {
                        lazyRowState.firstVisibleItemScrollOffset
                    }

                    //屏幕最后一个
                    page == lazyRowState.layoutInfo.totalItemsCount - 1 -> {
                        -lazyRowState.firstVisibleItemScrollOffset
                    }

                    else -> 0
                }
                // Relies on the tab items being indexed like the pager pages; TopBar emits one
                // item per channel in list order.
                lazyRowState.animateScrollToItem(
                    index = page,
                    scrollOffset = offset
                )
            }
    }
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect { }
    }

    // rememberSaveable keeps the refresh flag across configuration changes. It flips on each
    // refresh click of the bottom-nav controller and is passed to every page.
    val refreshState = rememberSaveable {
        mutableStateOf(false)
    }
    // Keyed by the controller, so collection restarts if a different controller is passed.
    LaunchedEffect(appBottomNavController) {
        appBottomNavController.refreshState.collect(RefreshStateCollector(appBottomNavController, refreshState))
    }
    // Runs once per entry into composition: two page-show tracking events, the second tagged with
    // the build's siteId, then the VM's back-refresh.
    LaunchedEffect(Unit) {
        TrackManager.getInstance().track(CountType.Page, "index", "home_show")
        TrackManager.getInstance().track(CountType.Page, "discover", "discover_show", mapOf("siteId" to AppBuildConfig.siteId))
        vm.onBackRefresh()
    }

    // Tells the VM that a first-level page is on screen for exactly as long as this screen is
    // composed.
    DisposableEffect(Unit) {
        vm.updateInFirstLevelPage(true)
        onDispose {
            vm.updateInFirstLevelPage(false)
        }
    }

    // HomeTopBarContent returns a composable lambda, and the trailing () invokes it in place.
    AppScaffold(
        containerColor = colorF6,
        topBar = {
            HomeTopBarContent(lazyRowState, uiStateHolder, vm, scope, navigator)()
        }
    ) { innerPadding ->

        BoxWithConstraints(
            modifier = modifier
                .padding(innerPadding)
                .fillMaxSize()
        ) {

            // maxHeight here is measured after the scaffold padding, so availableHeight is the
            // space below the top bar that each page fills.
            HomePagerContent(
                pagerState = pagerState,
                vm = vm,
                navigator = navigator,
                appExternalNavigator = appExternalNavigator,
                scope = scope,
                availableHeight = this@BoxWithConstraints.maxHeight,
                uiState = uiStateHolder,
                refreshState = refreshState
            )()
        }
        // Shown only when the VM asks for it and teenager mode is off. Each of the three actions
        // sends ShowTeenagerDialog(false) to hide it, and only onOpen also navigates to the
        // teenager screen.
        if (uiState.isShowTeenagerDialog && !uiState.teenagerMode){
            TeenagerDialog(onOpen = {
                handleIntent(HomeContract.UiIntent.ShowTeenagerDialog(false))
                appExternalNavigator.navigateToTeenager()
            }, onDismiss = {
                handleIntent(HomeContract.UiIntent.ShowTeenagerDialog(false))
            }, onKnow = {
                handleIntent(HomeContract.UiIntent.ShowTeenagerDialog(false))
            })
        }
    }
}



/**
 * Sends an intent that is already built through the VM on the given scope.
 */
internal fun handleIntent(vm: HomeVM, scope: CoroutineScope, intent: HomeContract.UiIntent) {
    vm.sendUiIntent(scope) { intent }
}

/**
 * Shows the channel pager while loading or after a successful load, and a centred LoadError of the
 * same height when loading failed, whose retry calls onRetry.
 */
@Composable
internal fun HomeContent(
    state: HomeContract.UiState,
    pagerState: PagerState,
    onRetry: () -> Unit,
    onClickClassification: () -> Unit,
    onClickBook: (BookResp) -> Unit,
    onClickPost: (PostResp) -> Unit,
    goToLogin: (JumpLoginConfig)->Unit,
    onUiIntent: (HomeContract.UiIntent) -> Unit,
    availableHeight: Dp,
    refreshState: Boolean,

    modifier: Modifier = Modifier,
    vm: HomeVM,
    appExternalNavigator: IAppExternalNavigator,
    navigator: DestinationsNavigator,


) {

    when (state.pageLoadState) {
        // Loading also renders the pager, so pages already built stay visible during a reload
        // instead of being replaced by a spinner.
        PageLoadState.Success,
        PageLoadState.Loading -> {
            HorizontalPager(
                modifier = modifier
                    .fillMaxWidth()
                    .height(availableHeight),
                state = pagerState,
            ) { index ->
                val item = state.channelAndSubmodule.getOrNull(index)
                item?.let { channelResp ->
                    when (vm.getColumnType(channelResp)) {
                        ChannelType.H5 ->{
                            H5Content(pageIndex = index, errorHeight = availableHeight, refreshState = refreshState, isForeground = index == state.currentTabIndex, resp = channelResp)
                        }
                        ChannelType.IMAGE_1X1 ->{
                            BeautyHotContent(param = channelResp, appExternalNavigator = appExternalNavigator)
                        }
                        ChannelType.FOLLOW ->{
                            FollowContent(resp = channelResp, onItemClick = onClickPost, availableHeight, goToLogin, refreshState = refreshState, isForeground = index == state.currentTabIndex, appExternalNavigator = appExternalNavigator)
                        }
                        ChannelType.CHOICENESS ->{
                            // This page takes the refresh flag as enabled and the foreground check
                            // as visible, with the index passed positionally first.
                            ChoicenessContent(index ,param = channelResp, onItemClick = onClickPost, availableHeight, goToLogin, enabled = refreshState, visible = index == state.currentTabIndex)
                        }
                        // Both channel types share one composable; here the height is passed as
                        // its raw dp Float via .value, as for the video feed below.
                        ChannelType.SHORT_STORY,ChannelType.WATCH_DRAMA ->{
                            HomeShortStoryContent(channelIndex = index,param = channelResp, onClickBook = onClickBook, onClickPost = onClickPost, onClickClassification = onClickClassification, availableHeight.value, refreshState = refreshState, isForeground = index == state.currentTabIndex, appExternalNavigator = appExternalNavigator)
                        }
                        ChannelType.BOOK_FEED_V1 ->{
                            BookFeedContent(channelIndex = index, param = channelResp, availableHeight = availableHeight, refreshState = refreshState, isForeground = index == state.currentTabIndex, appExternalNavigator = appExternalNavigator)
                        }
                        ChannelType.COLLECTIONS_IMAGE_FEED ->{
                            ImageFeedContent(index = index,param = channelResp, onClickBook = onClickBook, onClickPost = onClickPost, onClickClassification, availableHeight, refreshState, index == state.currentTabIndex, appExternalNavigator = appExternalNavigator)
                        }
                        ChannelType.COLLECTIONS_VIDEO_FEED ->{
                            VideoFeedContent(channelIndex = index, param = channelResp, onClickBook = onClickBook, onClickPost = onClickPost, onClickClassification, availableHeight.value, refreshState, index == state.currentTabIndex, appExternalNavigator = appExternalNavigator)
                        }
                        ChannelType.BEAUTY ->{
                            BeautyContent(position = index, param = channelResp, onItemClick = onClickPost, onClickBook = onClickBook, onClickPost, availableHeight, goToLogin, refreshState, index == state.currentTabIndex, appExternalNavigator = appExternalNavigator)
                        }
                        else -> Unit
                    }
                }
            }
        }

        PageLoadState.Failed -> {
            Box(
                modifier = modifier
                    .fillMaxWidth()
                    .height(availableHeight),
                contentAlignment = Alignment.Center
            ) {
                LoadError(
                    onClickRetry = { onRetry() }
                )
            }
        }

    }


}

/**
 * The header image is drawn behind the tab column and sized to it with matchParentSize; the spacer
 * below pushes the tabs under the status bar.
 */
@Composable
internal fun TopBar(
    selectedIndex: Int,
    list: List<ChannelResp>,
    state: LazyListState,
    onChannelClick: (ChannelResp) -> Unit,
    onClickCategory: () -> Unit,
    onSearch: () -> Unit,
    onClickHeader: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        contentAlignment = Alignment.TopStart,
    ) {
        Image(
            painter = painterResource(R.drawable.bg_home),
            contentDescription = null,
            modifier = modifier.matchParentSize(),
            contentScale = ContentScale.FillWidth
        )

        Column(
            modifier = Modifier

        ) {
            // Height equals the current top status-bar inset, so the background image still
            // extends behind the status bar.
            Spacer(
                modifier = Modifier.height(WindowInsets.statusBars.asPaddingValues().calculateTopPadding())
            )
            Box(
                contentAlignment = Alignment.TopStart,
            ) {


                // The whole row takes a debounced click for onClickHeader; the tabs and the search
                // icon inside handle their own clicks.
                Row(
                    modifier = modifier
                        .fillMaxWidth()
                        .padding(top = 14.dp, bottom = 12.dp)
                        .debounceClick { onClickHeader() }
                ) {
                    // weight(1f) gives the tab row whatever width is left after the search icon
                    // and its 16 dp and 14 dp spacers.
                    LazyRow(
                        modifier = Modifier.weight(1f),
                        state = state,
                        contentPadding = PaddingValues(start = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(24.dp),
                        verticalAlignment = Alignment.Bottom,
                    ) {
                        // A tab is selected by index equality with selectedIndex; a null
                        // channelName is shown as empty text.
                        items(list.size) { index ->
                            TabItem(
                                name = list[index].channelName.orEmpty(),
                                isSelect = index == selectedIndex,
                                onClick = { onChannelClick(list[index]) }
                            )
                        }

                    }
                    Spacer(
                        modifier = Modifier.width(16.dp)
                    )
                    Row(
                        modifier = Modifier.padding(top = 2.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        DomainItem(stringResource(R.string.title_search), R.drawable.ic_search, onSearch)
                    }
                    Spacer(
                        modifier = Modifier.width(14.dp)
                    )

                }
            }
        }
    }
}

/**
 * The selected tab is drawn at 20 sp medium in color10, the others at 16 sp normal in color8B. The
 * 6×12 dp indicator slot is always present, so in the bottom-aligned row the text baselines of
 * selected and unselected tabs line up.
 */
@Composable
fun TabItem(
    name: String,
    isSelect: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.debounceClick { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AppText(
            text = name,
            fontSize = if (isSelect) 20.sp else 16.sp,
            color = if (isSelect) color10  else color8B,
            fontWeight = if (isSelect) FontWeight.Medium else FontWeight.Normal,
            lineHeight = if (isSelect) 28.sp else 22.sp
        )
        Spacer(modifier = Modifier.height(2.dp))
        Box(
            modifier = Modifier
                .height(6.dp)
                .width(12.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The pill appears only under the selected tab; its 14 dp corner radius exceeds the 6
            // dp height, so both ends are fully rounded.
            if (isSelect) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colorThemeWhiteButtonBG, RoundedCornerShape(14.dp))
                )
            }
        }
    }
}

/**
 * Draws a 20 dp icon from the given drawable id, and clicks are debounced.
 */
@Composable
private fun DomainItem(
    text: String,
    icon: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.debounceClick { onClick() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            modifier = Modifier.size(20.dp),
            painter = painterResource(icon),
            contentDescription = null
        )
    }
}


/**
 * Preview of the header at 140 dp tall with three channels and the first one selected.
 */
@Preview(showBackground = true, heightDp = 140)
@Composable
private fun TopBarPreview() {

    val list = listOf(
        ChannelResp(null,"test"),
        ChannelResp(null,"广场"),
        ChannelResp(null,"短故事"),
    )
    val state = rememberLazyListState()

    TopBar(
        list = list,
        state = state,
        selectedIndex = 0,
        onChannelClick = {},
        onClickCategory = {},
        onSearch = {},
        onClickHeader = {}
    )
}
