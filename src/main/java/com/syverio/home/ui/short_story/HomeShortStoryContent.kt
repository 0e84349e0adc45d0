/*
 * Renders one channel page of the home screen. A per-channel view model supplies the state, and
 * refresh signals, tab changes and pager swipes are sent back to it as intents. The state fills a
 * pull-to-refresh lazy list that shows an error view, an empty view, or one item per submodule
 * chosen by its module type. The book-feed module adds a sticky tab header and a pager. Tab
 * selection runs both ways: state.currentTabIndex moves the pager, and a page the pager rests on
 * for 400 ms is sent back as UpdateTabSelected. Smaller composables draw labels, book rows and the
 * single modules, and route taps through IAppExternalNavigator.
 */
package com.syverio.home.ui.short_story

import android.widget.FrameLayout
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.blankj.utilcode.util.GsonUtils
import com.syverio.ad.AdHelper
import com.syverio.ad.BannerAdState
import com.syverio.businessui.R
import com.syverio.common.ext.dpToPx
import com.syverio.common.util.Logger
import com.syverio.common.util.logD
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText2
import com.syverio.designsys.text.AppText
import com.syverio.home.ui.short_story.HomeShortStoryContract.UiIntent
import com.syverio.home.ui.short_story.HomeShortStoryContract.UiState
import com.syverio.model.book.BookResp
import com.syverio.model.book.getImgUrl
import com.syverio.model.book.getLabelWithLevel
import com.syverio.model.common.ChannelResp
import com.syverio.model.common.ModuleType
import com.syverio.model.common.moduleTypeEnum
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.PostResp
import com.syverio.runtime.nav.IAppExternalNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.debounce
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import com.syverio.businessui.state.LoadError
import com.syverio.businessui.state.NoData
import com.syverio.event.TrackManager
import com.syverio.home.components.Item1NSmall
import com.syverio.home.components.NovelTop
import com.syverio.home.ui.beauty.all.FollowRecommend
import com.syverio.model.book.isLong
import com.syverio.model.common.SubmoduleResp
import com.syverio.model.common.toShortStoryData
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.SubmoduleContentType
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import com.syverio.home.ui.short_story.HomeShortStoryContract.UiEffect

/**
 * Entry point for one channel. The view model key joins the class simple name with param.id, so
 * each channel id gets its own HomeShortStoryVM from the factory, while two channels with the same
 * id would share one instance.
 */
@Composable
fun HomeShortStoryContent(
    channelIndex: Int,
    param: ChannelResp,
    onClickBook: (BookResp) -> Unit,
    onClickPost: (PostResp) -> Unit,
    onClickClassification: () -> Unit,
    availableHeight: Float,//当前页高度
    refreshState: Boolean,//刷新状态
    isForeground: Boolean,//当前页面是否在前台
    modifier: Modifier = Modifier,
    appExternalNavigator: IAppExternalNavigator,
    vm: HomeShortStoryVM = hiltViewModel(
        key = "${HomeShortStoryVM::class.java.simpleName}_${param.id}",
        creationCallback = { factory: HomeShortStoryVM.Factory ->
            factory.create(param)
        }
    ),
) {
    // 从ViewModel获取状态
    val state by vm.uiStateFlow.collectAsState()
    // Tied to this composable's lifetime. It is handed to sendUiIntent and to both flow
    // collectors, so work they launch in it ends when this page leaves composition.
    val scope = rememberCoroutineScope()
    
    // 缓存上一次的刷新状态值，用于只在刷新状态真正变化时触发刷新（使用 rememberSaveable 在配置变化时保留）
    var lastRefreshState by rememberSaveable { mutableStateOf(false) }
    
    // 监听刷新状态变化，触发页面刷新
    // 使用 refreshState 作为 key，only 当刷新状态真正发生变化时才触发刷新
    LaunchedEffect(refreshState) {
        // 只在页面在前台时才响应刷新状态变化
        if (isForeground) {
            // 只有在刷新状态真正变化时才刷新
            if (lastRefreshState != refreshState) {
                // Stored before the refresh is sent, so a rerun with an equal value does nothing.
                // Each toggle refreshes once: with last false, refreshState going to true
                // refreshes, and going back to false refreshes again. isForeground is not a key.
                // If the toggle arrives while in the background it is skipped and last keeps its
                // old value, so the next toggle back finds the values equal and does not refresh.
                lastRefreshState = refreshState
                handleIntent(vm, scope, UiIntent.Refresh)
            }
        }
    }
    // LazyList滚动状态
    val scrollState = rememberLazyListState()
    // Scroll state of the horizontal tab row. The sticky header draws the row with it, and the
    // page collector scrolls it to the settled page.
    val lazyRowState = rememberLazyListState()
    // 使用PagerState管理分页
    val pagerState = rememberPagerState(
        pageCount = { state.homeTab.size }
    )
    // ========== 收集一次性事件 ==========
    LaunchedEffect(vm) {
        // Keyed on vm, so effects are collected once per view model instance instead of once per
        // recomposition.
        vm.uiEffectFlow.collect(HomeShortStoryEffectCollector(scope, scrollState))
    }
    // ========== 监听状态变化 ==========
    // 监听 currentTabIndex 变化，滑动到对应页面
    LaunchedEffect(state.currentTabIndex) {
        // 只有当 PagerState 没有滚动进行时，才响应状态变化
        if (!pagerState.isScrollInProgress) {
            Logger.e("首页-选择书籍tab ${state.currentTabIndex}")
            // While the user drags, the new index is ignored and not replayed. The page the drag
            // ends on reaches the view model later through the debounced page collector.
            pagerState.animateScrollToPage(state.currentTabIndex)
        }
    }
    // 监听PagerState变化，加载对应页面数据
    val currentPage by remember {
        // derivedStateOf makes readers recompose only when the page number changes, not on every
        // frame of a swipe.
        derivedStateOf { pagerState.currentPage }
    }
    // Each change of currentPage cancels the running collection and starts a new one. A page
    // therefore reaches the collector only after 400 ms without a further change: swiping 0→1→2
    // quickly reports only 2.
    LaunchedEffect(currentPage) {
        // 使用 debounce 延迟执行，避免滑动过程中频繁触发
        snapshotFlow { currentPage }
            .debounce(400) // 延迟400ms，如果在此期间页面再次变化，则取消之前的执行
            .collect(HomeShortStoryPageCollector(lazyRowState, vm, scope))
    }
    // ========== 意图处理函数 ==========
    val onIntent = remember(vm, scope) {
        { intent: UiIntent -> handleIntent(vm, scope, intent) }
    }
    // A null feedStatus is passed on as 1.
    HomeShortStoryForm(
        state = state,
        channelIndex = channelIndex,
        scrollState = scrollState,
        lazyRowState = lazyRowState,
        modifier = modifier,
        pagerState = pagerState,
        onClickBook = onClickBook,
        onClickPost = onClickPost,
        onClickClassification = onClickClassification,
        onIntent = onIntent,
        availableHeight = availableHeight,
        feedStatus = param.feedStatus?:1,
        appExternalNavigator = appExternalNavigator,
        param = param,
    )
}

// ========== 辅助函数 ==========
private fun handleIntent(
    vm: HomeShortStoryVM,
    scope: CoroutineScope,
    intent: UiIntent
) {
    // Every intent from this file goes through here, wrapped in a lambda for sendUiIntent.
    vm.sendUiIntent(scope) { intent }
}

/**
 * Draws the page for the given state. It also requests a banner ad load when the user is not VIP
 * and ads are allowed, and picks the list content from pageLoadState and the module types.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
private fun HomeShortStoryForm(
    state: UiState,
    channelIndex: Int,
    scrollState: LazyListState,
    lazyRowState: LazyListState,
    pagerState: PagerState,
    onClickBook: (BookResp) -> Unit,
    onClickPost: (PostResp) -> Unit,
    onClickClassification: () -> Unit,
    onIntent: (UiIntent) -> Unit,
    availableHeight: Float,//当前页高度
    modifier: Modifier = Modifier,
    feedStatus: Int,
    appExternalNavigator: IAppExternalNavigator,
    param: ChannelResp,
) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // 创建一个在整个 Composable 生命周期内可复用的容器
    val container = remember {
        FrameLayout(context)
    }
    // Screen width from the configuration in dp, passed through dpToPx and given to the banner
    // load.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dpToPx//宽度

    //先考虑下广告
    val adState by AdHelper.getInstance().bannerAdState.collectAsState()
    var showAd by rememberSaveable { mutableStateOf(false) }
    // Load success sets showAd and failure or close clears it. Other states leave it unchanged,
    // and rememberSaveable keeps it across configuration changes.
    LaunchedEffect(adState) {
        when (adState) {
            is BannerAdState.LoadSuccess -> {
                // 显示广告
                Logger.e("书架-加载广告true")
                showAd = true
            }
            is BannerAdState.LoadFailed -> {
                Logger.e("书架-加载广告false")
                showAd = false
            }
            is BannerAdState.Close -> {
                showAd = false
            }
            else -> {}

        }
    }
    LaunchedEffect(state.isVip,state.isAllowAd){
        Logger.e("书架-重新加载广告")
        // Runs again whenever isVip or isAllowAd changes, and requests a load only for a non-VIP
        // user with ads allowed. 5000 and screenWidth are passed through unchanged, with an empty
        // callback.
        if (!state.isVip&&state.isAllowAd){
            //上来了就检查看广告是否开启
            AdHelper.getInstance().loadBannerAdBook(context, 5000, screenWidth){
            }; }
    }

    // ========== 下拉刷新 ==========
    PullToRefreshBox(
        isRefreshing = state.pageLoadState == PageLoadState.Loading,
        onRefresh = remember(onIntent,channelIndex) {
            {
                // The lambda is remembered on onIntent and channelIndex, so it is rebuilt only
                // when those change. The spinner stays up while pageLoadState is Loading.
                onIntent(UiIntent.Refresh)
                Logger.e("首页-频道tab第${channelIndex}页刷新触发")
            }
        }
    ) {
        // ========== 嵌套滚动连接 ==========
        // 用于监听嵌套滚动事件
        val nestedScrollConnection = remember {
            // Remembered without keys, so the connection keeps the scrollState it was first built
            // with.
            HomeShortStoryNestedScrollConnection(scrollState)
        }
        // ========== 主内容区域 ==========
        LazyColumn(
            modifier = modifier
                .fillMaxSize()
                .nestedScroll(nestedScrollConnection),
            state = scrollState,
        ) {
            // Failed replaces all module items with one error item. The bottom spacer below is
            // still added.
            when (state.pageLoadState) {
                // ========== 加载失败状态 ==========
                PageLoadState.Failed -> {
                    item {
                        HomeShortStoryFailedItem(
                            modifier = modifier,
                            availableHeight = availableHeight,
                            onIntent = onIntent,
                            scope = scope,
                            scrollState = scrollState,
                            channelIndex = channelIndex
                        )
                    }
                }
                // ========== 加载中或加载成功状态 ==========
                PageLoadState.Loading, PageLoadState.Success -> {
                    logD("abcd", "进入数据 : ${GsonUtils.toJson(state.subModuleData)}")
                    // Loading counts too, so a load that starts with no data shows the empty view
                    // under the refresh spinner.
                    if (state.subModuleData.isEmpty()) {
                        // ========== 空数据状态 ==========
                        item {
                            HomeShortStoryEmptyItem(modifier = modifier, availableHeight = availableHeight)
                        }
                    } else {
                        // ========== 主内容区域 ==========
                        state.subModuleData.forEach {
                            // Each module adds its own items in list order. A module type not
                            // matched below adds nothing.
                            when (it.moduleTypeEnum) {
                                ModuleType.TOP_BOOK -> {
                                    item {
                                        TopBookItem(
                                            data = it,
                                            appExternalNavigator = appExternalNavigator
                                        )
                                    }
                                }
                                // Both user-list module types share UserItem.
                                ModuleType.USER_1XN,ModuleType.KOC_LIST -> {
                                    item {
                                        UserItem(data = it, channelResp = param, appExternalNavigator = appExternalNavigator)
                                    }
                                }
                                ModuleType.MINI_IMAGE1XN -> {
                                    item {
                                        MiniImageItem(data = it, appExternalNavigator = appExternalNavigator)
                                    }
                                }
                                ModuleType.BIG_IMAGE1XN -> {
                                    item {
                                        // The module object is built on each composition of the
                                        // item, then called with the item's LazyItemScope as its
                                        // argument.
                                        ShortStoryModuleItem(module = it, appExternalNavigator = appExternalNavigator)(this)
                                    }
                                }
                                ModuleType.IMAGE_2X3 -> {
                                    item {
                                        // Inside with, invoke() resolves against the module
                                        // object, and the item's LazyItemScope stays available as
                                        // an outer receiver.
                                        with(
                                            HomeShortStory2x3Item(
                                                module = it,
                                                appExternalNavigator = appExternalNavigator,
                                                param = param,
                                                onClickBook = onClickBook,
                                                onClickPost = onClickPost,
                                            )
                                        ) { invoke() }
                                    }
                                }
                                ModuleType.COLLECTIONS_IMAGE_2X3 -> {
                                    item {
                                        with(
                                            HomeShortStoryCollectionImagesItem(
                                                module = it,
                                                appExternalNavigator = appExternalNavigator
                                            )
                                        ) { invoke() }
                                    }
                                }
                                ModuleType.COLLECTIONS_VIDEO_2X3 -> {
                                    item {
                                        HomeShortStoryCollectionItem(
                                            module = it,
                                            param = param,
                                            appExternalNavigator = appExternalNavigator
                                        )(this)
                                    }
                                }
                                // The key must be unique within the LazyColumn, so one channel's
                                // list can hold at most one BOOK_FEED module.
                                ModuleType.BOOK_FEED -> {
                                    // Feed流 - 使用stickyHeader包裹，实现吸顶效果
                                    stickyHeader(key = "feed_title_$channelIndex") { headerIndex ->
                                        HomeShortStoryStickyHeader(
                                            uiState = state,
                                            lazyRowState = lazyRowState,
                                            handleIntent = onIntent,
                                            onClickClassification = onClickClassification
                                        )(this, headerIndex)
                                    }
                                    // The pager gets isRefresh true for as long as the page is
                                    // loading.
                                    val isLoading = state.pageLoadState == PageLoadState.Loading
                                    item {
                                        // The pager shares pagerState with the effects in
                                        // HomeShortStoryContent, so swipes here feed the debounced
                                        // tab update.
                                        HomeShortStoryPagerItem(
                                            pagerState = pagerState,
                                            availableHeight = availableHeight,
                                            channelIndex = channelIndex,
                                            isRefresh = isLoading,
                                            onClickBook = onClickBook,
                                            uiState = state,
                                        )(this)
                                    }
                                }
                                else -> {}
                            }
                        }
                    }
                }
            }

            // ========== 底部占位空间 ==========
            // Added after every state, including failure and empty, so the list always ends with
            // this spacer.
            item(content = lambda1)
        }
    }

}

/**
 * A tab label: the selected one is yellow and SemiBold, the others grey and Normal. debounceClick
 * guards against repeated taps.
 */
@Composable
internal fun LabelItem(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    AppText(
        modifier = modifier
            .debounceClick { onClick() },
        text = text,
        color = if (selected) Color(0xFFEEC200) else Color(0xFF747474),
        fontSize = 14.sp,
        fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
    )
}

/**
 * A fixed 145 dp row with a 109 dp cover on the left and the title, label and description on the
 * right. A tap calls onItemClick.
 */
@Composable
fun BookItem(
    data: BookResp,
    onItemClick: () -> Unit,
    modifier: Modifier = Modifier,
    resizeEnabled: Boolean = true,
    resizeValue: String = "50",
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(145.dp)
            .debounceClick { onItemClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With resizing on, the resize query is appended to the image URL. With the default "50",
        // the URL becomes "<url>?x-oss-process=image/resize,p_50". The same default drawable is
        // shown while loading and on error.
        AsyncImage(
            model = if (resizeEnabled) "${data.getImgUrl()}?x-oss-process=image/resize,p_${resizeValue}"
            else data.getImgUrl(),
            placeholder = painterResource(id = R.drawable.ic_book_default),
            error = painterResource(id = R.drawable.ic_book_default),
            contentDescription = null,
            modifier = Modifier
                .width(109.dp)
                .fillMaxHeight()
                .clip(RoundedCornerShape(4.dp)),
            contentScale = ContentScale.Crop,
        )

        Spacer(modifier = Modifier.width(12.dp))

        // weight(1f) gives the text column all width left after the 109 dp cover and the 12 dp
        // gap.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(4.dp))
            AppText(
                text = data.title,
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(modifier = Modifier.height(16.dp))
            AppText(
                text = data.getLabelWithLevel(),
                color = colorThemeWhiteText2,
                fontSize = 12.sp,
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The description takes the height left over by the title, label and spacers, and
            // shows at most three lines.
            AppText(
                modifier = Modifier.weight(1f),
                text = data.description,
                color = Color(0xFF747474), fontSize = 13.sp, maxLines = 3,
            )
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}

/**
 * Shows one selected and one unselected label side by side, 10 dp apart.
 */
@Composable
private fun LabelItemPreview() {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        LabelItem("全部", true, {})

        Spacer(modifier = Modifier.width(10.dp))

        LabelItem("标签", false, {})
    }
}

@Preview(showBackground = false)
@Composable
private fun BookItemPreview() {
    // Only the description is set; the title shows the default value of BookResp.
    val bookResp = BookResp(
        description = "前世，他是个庸庸碌碌的社畜，被资本压榨，最后因劳累过度猝死。可如今，他却以魔王之身重生，站在这..."
    )
    // Uses the default resizeEnabled, so the cover URL gets the "p_50" resize suffix.
    BookItem(bookResp, { })
}

/**
 * New module data starts the list from its top again, after the list has laid it out.
 */
private class HomeShortStoryEffectCollector(
    private val scope: CoroutineScope,
    private val scrollState: LazyListState,
) : FlowCollector<UiEffect> {
    /**
     * The delay and scroll run in a launched coroutine, so emit returns at once and effect
     * collection is not held up. Only OnSubmoduleDataReach is acted on.
     */
    override suspend fun emit(value: UiEffect) {
        when (value) {
            is UiEffect.OnSubmoduleDataReach -> scope.launch {
                // Waits 300 ms before scrolling to the top.
                delay(300)
                // Jumps without animation to item 0 at offset 0.
                scrollState.scrollToItem(0, 0)
            }
        }
    }
}

/**
 * A page the pager settled on becomes the selected tab, and the tab row scrolls to it.
 */
private class HomeShortStoryPageCollector(
    private val lazyRowState: LazyListState,
    private val vm: HomeShortStoryVM,
    private val scope: CoroutineScope,
) : FlowCollector<Int> {
    /**
     * Runs once the page has been stable for 400 ms.
     */
    override suspend fun emit(value: Int) {
        Logger.e("首页-滚动书籍page $value")
        // Sends the page to the view model as the selected tab. The resulting currentTabIndex
        // change reaches the pager effect, which asks for the page the pager is already on.
        handleIntent(vm, scope, UiIntent.UpdateTabSelected(value))
        // The page number is used directly as the tab row's item index, so page 3 scrolls the row
        // to item 3.
        lazyRowState.animateScrollToItem(value)
    }
}

/**
 * A failed load fills the page with the error view; retry refreshes the channel and returns the
 * list to its top.
 */
@Composable
private fun HomeShortStoryFailedItem(
    modifier: Modifier,
    availableHeight: Float,
    onIntent: (UiIntent) -> Unit,
    scope: CoroutineScope,
    scrollState: LazyListState,
    channelIndex: Int,
) {
    // availableHeight is used as a dp count, so 600f fills 600 dp and centres the error view.
    Box(modifier = modifier.fillMaxWidth().height(availableHeight.dp), contentAlignment = Alignment.Center) {
        // Retry sends a refresh and then jumps the list to item 0 in this composable's scope.
        LoadError(onClickRetry = {
            Logger.e("首页-频道tab第${channelIndex}页刷新触发")
            onIntent(UiIntent.Refresh)
            scope.launch { scrollState.scrollToItem(0) }
        })
    }
}

@Composable
private fun HomeShortStoryEmptyItem(modifier: Modifier, availableHeight: Float) {
    // Centres the no-data view in a box of the page's available height.
    Box(modifier = modifier.fillMaxWidth().height(availableHeight.dp), contentAlignment = Alignment.Center) {
        NoData()
    }
}

/**
 * The module of top books; a tap opens the book.
 */
@Composable
private fun TopBookItem(data: SubmoduleResp, appExternalNavigator: IAppExternalNavigator) {
    // A null bookId is passed on as an empty string, together with the book's isLong flag.
    NovelTop(novels = data.bookDataList) { book ->
        appExternalNavigator.navigateToBook(book.bookId.orEmpty(), book.isLong())
    }
}

/**
 * The module of recommended users; a tap opens the user's profile, or the creator's for a creator.
 */
@Composable
private fun UserItem(data: SubmoduleResp, channelResp: ChannelResp, appExternalNavigator: IAppExternalNavigator) {
    // Padded 12 dp at the sides and bottom. Each shown user is tracked as a "module_hotuser_show"
    // page event with its id and the channel name, or an empty name when it is null.
    FollowRecommend(
        modifier = Modifier.padding(12.dp, 0.dp, 12.dp, 12.dp),
        title = data.moduleName,
        items = data.userDataList,
        onVisible = {
            TrackManager.getInstance().track(
                CountType.Page,
                "discover",
                "module_hotuser_show",
                mapOf("otherUserId" to it, "channelName" to (channelResp.channelName ?: ""))
            )
        },
        onClick = {
            if (it.kocRole != 1) {
                // Taken for any kocRole other than 1. The user's own id opens the profile.
                appExternalNavigator.navigateToUserProfile(it.id.orEmpty())
            } else {
                // For kocRole 1, the id comes from kocInfo.userId instead, and is empty when
                // kocInfo is null.
                appExternalNavigator.navigateToKocProfile(it.kocInfo?.userId.orEmpty())
            }
        },
    )
}

/**
 * The module of small cards; a book opens the book, a video post its player, another post its
 * detail page.
 */
@Composable
private fun MiniImageItem(data: SubmoduleResp, appExternalNavigator: IAppExternalNavigator) {
    // The content type picks the source list: BOOK maps books, POST and VIDEO both map posts, and
    // any other type gives an empty list.
    val items = when (data.contentType) {
        SubmoduleContentType.BOOK -> data.bookDataList.map { it.toShortStoryData() }
        SubmoduleContentType.POST, SubmoduleContentType.VIDEO -> data.postDataList.map { it.toShortStoryData() }
        else -> emptyList()
    }
    // With no items nothing is drawn, and the list item stays empty.
    if (items.isEmpty()) return
    Item1NSmall(
        modifier = Modifier.padding(12.dp, 0.dp, 12.dp, 16.dp),
        title = data.moduleName,
        items = items,
        onVisible = {},
        onItemClick = { item, _ ->
            when {
                // isBook is checked first. A post that is not a video falls through to the post
                // detail page.
                item.isBook -> appExternalNavigator.navigateToBook(item.bookId, item.isLong)
                item.isVideoPost -> appExternalNavigator.navigateToVideoDetail(item.itemId)
                else -> appExternalNavigator.navigateToPostDetail(item.itemId)
            }
        },
    )
}
