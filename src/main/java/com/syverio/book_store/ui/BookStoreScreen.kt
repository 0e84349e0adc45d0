/*
 * Draws the book store home screen and routes its user actions. BookStoreScreen collects the UI
 * state, the user and the current dialog event from BookStoreVM, starts effects that keep the tab
 * row and the pager in step, and wires navigation and tracking into callbacks. It hands everything
 * to BookStoreContent, which draws a pull-to-refresh column holding the ranking grid, the tab
 * chips and the pager, and picks one dialog from the DialogEvent. User actions return to the VM as
 * UiIntents. Pager page 0 is the "all" feed and page i shows home tab i - 1, so tab indexes and
 * page numbers always differ by one. onClickForceInsert routes a tap on the promotional dialog by
 * its source type, then dismisses the dialog and tracks the click.
 */
package com.syverio.book_store.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.ramcosta.composedestinations.generated.bookstore.destinations.ClassificationScreenDestination
import com.ramcosta.composedestinations.generated.bookstore.destinations.RankingScreenDestination
import com.ramcosta.composedestinations.generated.bookstore.destinations.SearchScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.syverio.book_store.R as BookStoreR
import com.syverio.book_store.ui.dialog.DialogEvent
import com.syverio.book_store.ui.loop.BookStoreLoopContent
import com.syverio.book_store.ui.pager.BookStorePagerContent
import com.syverio.businessui.R
import com.syverio.businessui.R as businessuiR
import com.syverio.common.util.Logger
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteBG1
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.designsys.text.AppText
import com.syverio.event.TrackManager
import com.syverio.model.auth.UserDetail
import com.syverio.model.auth.isCurrentUserBindPhone
import com.syverio.model.book.BookResp
import com.syverio.model.book.authorName
import com.syverio.model.book.getImgUrl
import com.syverio.model.book.isLong
import com.syverio.model.common.SiteResourceConfInfoResp
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.SiteResourceInnerType
import com.syverio.model.commontypes.SiteResourceSourceType
import com.syverio.model.commontypes.pathToType
import com.syverio.runtime.nav.IAppBottomNavController
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginConfig
import com.syverio.runtime.nav.JumpLoginDst
import com.syverio.runtime.nav.JumpLoginSrc
import kotlin.collections.listOf
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

/**
 * Passes the intent to vm.sendUiIntent as a lambda that returns it, together with the coroutine
 * scope the caller supplies.
 */
fun handleIntent(vm: BookStoreVM, scope: CoroutineScope, intent: BookStoreContract.UiIntent) =
    vm.sendUiIntent(scope) { intent }

/**
 * Picks a navigation from the resource's sourceType (Book, Inner or Url), then always sends
 * OnDismissDialog, then tracks the click with a referrer naming the kind that matched. A null
 * resource or an unknown sourceType matches no branch: nothing is opened, the dialog is still
 * dismissed and nothing is tracked. For example, a Url resource with blank content opens no web
 * view but is still tracked with referrer "URLID".
 */
internal fun onClickForceInsert(
    navigator: IAppExternalNavigator,
    state: State<UserDetail?>,
    vm: BookStoreVM,
    scope: CoroutineScope,
    forceInsert: SiteResourceConfInfoResp?
) {
    // Tracking referrer for the clicked resource kind; stays blank when nothing matched.
    var referrer = ""
    // The referrer below is set even when book is null, so a click can be tracked although no book
    // page was opened.
    if (forceInsert?.sourceType == SiteResourceSourceType.Book.sourceType) {
        forceInsert.book?.let { book ->
            navigator.navigateToBook(book.bookId.orEmpty(), book.isLong())
        }
        referrer = "bookID"
    } else if (forceInsert?.sourceType == SiteResourceSourceType.Inner.sourceType) {
        // A null resourceContent gives a null type, which falls through to the else branch and
        // only dismisses the dialog.
        val type = forceInsert.resourceContent?.pathToType()
        // Read once here; the phone binding gates the Login, ProfileEdit and ProfileVip branches.
        val isPhoneBind = state.value.isCurrentUserBindPhone()
        when (type) {
            SiteResourceInnerType.Login -> {
                // The login page is requested only for users without a bound phone; for bound
                // users this branch only leads to the dismissal below.
                if (!isPhoneBind) {
                    navigator.navigateToLogin(
                        JumpLoginConfig(
                            srcType = JumpLoginSrc.ForceInsertDialog
                        )
                    )
                }
            }

            SiteResourceInnerType.ReadHistory -> {
                // The bookshelf is requested first and read history second. ProfileEdit uses the
                // same pairing, with profile first and then profile edit.
                navigator.navigateToBookshelf()
                navigator.navigateToReadHistory()
            }

            SiteResourceInnerType.Bookshelf -> navigator.navigateToBookshelf()
            SiteResourceInnerType.Ranking -> navigator.navigateToRanking()
            SiteResourceInnerType.Profile -> navigator.navigateToProfile()
            SiteResourceInnerType.ProfileEdit -> {
                if (isPhoneBind) {
                    navigator.navigateToProfile()
                    // Passes the current user's image and nick name, each an empty string when the
                    // user or the field is null. This is reached only for users with a bound
                    // phone.
                    navigator.navigateToProfileEdit(
                        state.value?.userImage.orEmpty(),
                        state.value?.nickName.orEmpty()
                    )
                }
            }

            SiteResourceInnerType.Classification -> navigator.navigateToClassification()
            SiteResourceInnerType.ProfileVip -> {
                if (isPhoneBind) {
                    // The VIP intent is sent before the profile navigation. Both calls are skipped
                    // for users without a bound phone.
                    handleIntent(vm, scope, BookStoreContract.UiIntent.NotifyGlobalShowVip)
                    navigator.navigateToProfile()
                }
            }

            else -> {}
        }
        // Set for every Inner resource, including an unknown type and cases where phone gating
        // skipped the navigation.
        referrer = "pageID"
    } else if (forceInsert?.sourceType == SiteResourceSourceType.Url.sourceType) {
        val url = forceInsert.resourceContent
        if (!url.isNullOrBlank()) {
            // A null or blank URL opens nothing, but the referrer below is still set.
            navigator.navigateToWebView(url)
        }
        referrer = "URLID"
    }
    // Runs on every path, including a null resource, and always after any navigation has been
    // requested.
    handleIntent(vm, scope, BookStoreContract.UiIntent.OnDismissDialog)

    // Tracks only when one of the three source-type branches ran, since the referrer stays blank
    // otherwise.
    if (referrer.isNotBlank()) {
        TrackManager.getInstance().track(
            countType = CountType.Page,
            pageCode = "popup",
            code = "popup_click",
            param = mapOf("referrer" to referrer)
        )
    }
}

/**
 * Entry composable of the screen. It owns the scroll, tab-row and pager states that the effects
 * and the content share, and it builds the callbacks that turn clicks into navigation, tracking or
 * VM intents.
 */
@OptIn(
    ExperimentalFoundationApi::class,
    FlowPreview::class
)
@Composable
fun BookStoreScreen(
    appExternalNavigator: IAppExternalNavigator,
    navController: IAppBottomNavController,
    navigator: DestinationsNavigator,
    modifier: Modifier = Modifier,
    vm: BookStoreVM = hiltViewModel()
) {
    // state drives the layout, userInfo stays a State object so handlers can read it at click
    // time, and dialogEvent selects the dialog.
    val state by vm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()
    val userInfo = vm.userInfo.collectAsState()
    val dialogEvent by vm.currentDialog.collectAsState()
    // This single scroll state is shared by the outer column, the nested-scroll connection, the
    // search bar's scroll-to-top tap and RefreshCollector.
    val scrollState = rememberScrollState()
    // This is the state of the tab chip row. PageScrollCollector also receives it.
    val listState = rememberLazyListState()
    // The count lambda reads homeTab each time the count is queried, so the page count follows tab
    // changes. For example, 3 tabs give 4 pages: page 0 for "all" and pages 1 to 3 for tabs 0 to
    // 2.
    val pagerState = rememberPagerState { state.homeTab.size + 1 }

    // Restarts on every currentTabIndex change. Restarting cancels an animation still running from
    // the previous index.
    LaunchedEffect(state.currentTabIndex) {
        // A change that arrives while the pager is being dragged or flung is ignored, so this
        // effect never starts an animation against a scroll already in progress.
        if (pagerState.isScrollInProgress) return@LaunchedEffect
        val currentTabIndex = state.currentTabIndex
        Logger.e("首页-选择tab $currentTabIndex")
        // Pages are offset by one from tab indexes
        pagerState.animateScrollToPage(currentTabIndex + 1)
    }
    // Keyed on pagerState, so this collector is started once and keeps running for the life of
    // that pager. Only a page that stays current for 200 ms is handled, so pages passed through
    // during a fling send no intents.
    LaunchedEffect(pagerState) {
        // snapshotFlow emits the page current at start and afterwards only values that differ from
        // the last one. The debounce then keeps only a page that stays current for 200 ms.
        snapshotFlow { pagerState.currentPage }.debounce(200)
            .collect(PageScrollCollector(scope, vm, listState))
    }

    // Keyed on the VM, so the same EffectCollector receives every effect for as long as this VM
    // instance is used.
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect(EffectCollector)
    }

    // Restarts with a new collector if a different navController instance is passed. The shared
    // scrollState goes along with it.
    LaunchedEffect(navController) {
        navController.refreshState.collect(RefreshCollector(navController, vm, scrollState))
    }
    // A guard against repeated search taps. rememberSaveable keeps its value across recreation of
    // the screen's saved state.
    val isBackFromSearch = rememberSaveable { mutableStateOf(false) }
    // Runs each time this effect enters composition. It tracks the page show, calls
    // vm.onBackRefresh, and a second later clears the search guard so the search field responds
    // again.
    LaunchedEffect(Unit) {
        TrackManager.getInstance().track(CountType.Page, "index", "home_show")
        vm.onBackRefresh()
        // Reset the back-from-search flag after one second
        delay(1000)
        isBackFromSearch.value = false
    }
    AppScaffold(containerColor = colorThemeWhiteBG1, topBar = {
        SearchBar(
            onSearchClick = {
                if (!isBackFromSearch.value) {
                    //没有从搜索页面返回
                    isBackFromSearch.value = true
                    // The guard is set before navigating, so a second tap before the effect above
                    // clears it does not request the search page again.
                    navigator.navigate(SearchScreenDestination)
                    TrackManager.getInstance().track(CountType.Action, "index_icon", "search_button_click")
                } else {
                    //从搜索页面返回
                    scope.launch {
                        // While the guard is set, a tap does not navigate. It only schedules a
                        // reset 500 ms later, so the next tap after that opens search.
                        delay(500L)
                        isBackFromSearch.value = false
                    }
                }
            },
            onClassificationClick = {
                navigator.navigate(ClassificationScreenDestination)
                TrackManager.getInstance().track(CountType.Action, "index_icon", "tag_click")
            },
            onBarClick = {
                scope.launch {
                    // Taps on the bar that the search field and the category entry do not take
                    // scroll the outer column back to the top.
                    scrollState.animateScrollTo(0)
                }
            }
        )
    }) { innerPadding ->
        CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
            // The same book handler serves the ranking grid and the recommend pages. A null bookId
            // is passed as an empty string.
            val onClickBook: (BookResp) -> Unit = { book ->
                appExternalNavigator.navigateToBook(book.bookId ?: "", book.isLong())
            }
            // All clicks reach BookStoreContent as callbacks, so it holds no navigator, VM or
            // scope of its own.
            BookStoreContent(
                state = state,
                event = dialogEvent,
                detail = userInfo.value,
                scrollState = scrollState,
                lazyRowState = listState,
                pagerState = pagerState,
                onRefresh = { vm.fetchData() },
                onClickRankingBook = onClickBook,
                onClickRankingMore = { navigator.navigate(RankingScreenDestination) },
                onClickRecommendBook = onClickBook,
                onClickForceInsert = remember(appExternalNavigator, vm, scope) {
                    // Remembered per navigator, VM and scope. The handler gets the userInfo State
                    // object rather than its current value, so the user does not need to be a
                    // remember key.
                    ForceInsertHandler(appExternalNavigator, userInfo, vm, scope)
                },
                gotoLogin = {
                    appExternalNavigator.navigateToLogin(
                        JumpLoginConfig(
                            srcType = JumpLoginSrc.NewUserAward,
                            dstType = JumpLoginDst.NewUserAward
                        )
                    )
                },
                handleIntent = remember(vm, scope) { UiIntentHandler(vm, scope) },
                modifier = modifier.padding(innerPadding)
            )
        }
    }
}

/**
 * Stateless body of the screen. It shows an error, or the ranking grid, tab row and pager, inside
 * a pull-to-refresh box, overlays the new-user label, and shows at most one dialog chosen by
 * event.
 */
@Composable
private fun BookStoreContent(
    state: BookStoreContract.UiState,
    event: DialogEvent?,
    detail: UserDetail?,
    scrollState: ScrollState,
    lazyRowState: LazyListState,
    pagerState: PagerState,
    onRefresh: () -> Unit,
    onClickRankingBook: (BookResp) -> Unit,
    onClickRankingMore: () -> Unit,
    onClickRecommendBook: (BookResp) -> Unit,
    onClickForceInsert: (SiteResourceConfInfoResp) -> Unit,
    gotoLogin: () -> Unit,
    handleIntent: (BookStoreContract.UiIntent) -> Unit,
    modifier: Modifier = Modifier
) {
    // The same Loading check drives the spinner and the pages' isRefresh flag, so a pull and an
    // initial load look alike.
    val isRefreshing = state.pageLoadState == PageLoadState.Loading
    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = onRefresh,
        modifier = modifier.fillMaxSize()
    ) {
        // Created once. It captures the first scrollState, which is the remembered instance passed
        // down from the screen.
        val connection = remember {
            object : NestedScrollConnection {
                // Let the outer column consume upward scrolls before nested children do
                override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                    // A negative y is an upward drag, which scrolls content forward. For example,
                    // with available.y = -30 and 10 px left in the column, dispatchRawDelta(30)
                    // consumes 10. The method returns (0, -10) and the child receives the
                    // remaining -20.
                    val delta = available.y
                    return if (delta < 0 && scrollState.canScrollForward) {
                        Offset(0f, -scrollState.dispatchRawDelta(-delta))
                    } else {
                        // Downward scrolls, and upward ones once the column is at its end, pass
                        // through untouched, so the pager pages scroll first.
                        Offset.Zero
                    }
                }
            }
        }
        // The connection sits inside verticalScroll, so it sees scroll events from descendants
        // before the column's own scroll handles their leftovers.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .nestedScroll(connection),
        ) {
            // Screen height in dp from the configuration. It gives the error box and the pager a
            // bounded height inside a column that measures its children with unbounded height.
            val screenHeightDp = LocalConfiguration.current.run { screenHeightDp.dp }
            when (state.pageLoadState) {
                // On failure the whole body becomes one screen-tall box with the retry text. The
                // 100 dp bottom padding moves its centre 50 dp up.
                PageLoadState.Failed -> {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(screenHeightDp)
                            .padding(bottom = 100.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        AppText(text = stringResource(R.string.net_work_error_retry))
                    }
                }

                // Loading also renders the content, so data already shown stays visible while a
                // refresh runs.
                PageLoadState.Loading, PageLoadState.Success -> {
                    // With an empty ranking list, the grid and both 24 dp spacers are left out.
                    if (state.rankingData.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(24.dp))
                        RankingContent(
                            list = state.rankingData,
                            onMoreClick = { onClickRankingMore() },
                            onBookClick = { onClickRankingBook(it) },
                        )
                        Spacer(modifier = Modifier.height(24.dp))
                    }
                    // Built once per composition. HomeTabItem indexes it with the same index it
                    // uses for homeTab.
                    val titles = state.homeTab.map { it.name }
                    LazyRow(
                        modifier = Modifier
                            .fillMaxWidth(),
                        state = lazyRowState,
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                    ) {
                        // The "all" chip is item 0 and tab i is item i + 1, matching the pager's
                        // page numbering.
                        item {
                            HomeTabAllItem(state, handleIntent)
                        }
                        items(state.homeTab.size) { index ->
                            HomeTabItem(state, titles, index, handleIntent)
                        }
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    // Given the screen height so each page has a bounded height; the 16 dp
                    // horizontal padding applies to all pages.
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .height(screenHeightDp),
                    ) { pageIndex ->
                        RecommendPage(state, pageIndex, onClickRecommendBook)
                    }
                }
            }
        }
        // Drawn after the column inside the pull-to-refresh box, so the label overlays the content
        // 85 dp above the bottom. It shows only while the state wants it shown and the user has
        // not closed it.
        if (!state.closeNewUserAwardLabel && state.showNewUserAward) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 85.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_lable_home_got_new_user_award),
                    contentDescription = null,
                )
                // The padding comes after debounceClick, so the touch area includes it: 24 dp
                // above and below, 20 dp before and 8 dp after the icon.
                Image(
                    painter = painterResource(R.drawable.ic_close_black),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .debounceClick { handleIntent(BookStoreContract.UiIntent.CloseShowNewUserAward) }
                        .padding(vertical = 24.dp)
                        .padding(start = 20.dp, end = 8.dp),
                )
            }
        }
        // Exactly one dialog, or none for null, follows the current event. Each dialog's dismiss
        // path sends OnDismissDialog.
        when (event) {
            is DialogEvent.ForceInsert -> {
                // A null imgUrl is passed as an empty string. A tap on the image goes to
                // onClickForceInsert with the whole resource.
                ForceInsertDialog(
                    url = event.data.imgUrl.orEmpty(),
                    onClick = { onClickForceInsert(event.data) },
                    onDismissRequest = { handleIntent(BookStoreContract.UiIntent.OnDismissDialog) },
                )
            }
            is DialogEvent.NewUserAward -> {
                NewUserAwardDialog(
                    onClick = {
                        if (detail.isCurrentUserBindPhone()) {
                            handleIntent(BookStoreContract.UiIntent.OnGetUserAward)
                        } else {
                            gotoLogin()
                        }
                        TrackManager.getInstance().track(
                            CountType.Action,
                            "popup_event",
                            "popup_event_click"
                        )
                    },
                    onDismissRequest = {
                        handleIntent(BookStoreContract.UiIntent.OnDismissDialog)
                        TrackManager.getInstance().track(
                            CountType.Action,
                            "popup_event",
                            "popup_event_close"
                        )
                    }
                )
            }
            is DialogEvent.NewUserAwardGot -> {
                // Both the confirm button and dismissal only send OnDismissDialog.
                NewUserAwardGotDialog(
                    description = event.displayContent,
                    onClick = {
                        handleIntent(BookStoreContract.UiIntent.OnDismissDialog)
                    },
                    onDismissRequest = {
                        handleIntent(BookStoreContract.UiIntent.OnDismissDialog)
                    }
                )
            }
            // No event means no dialog.
            null -> Unit
        }
    }
}

/**
 * The first tab, "全部", selects HOME_TAB_ALL.
 */
@Composable
private fun HomeTabAllItem(
    state: BookStoreContract.UiState,
    handleIntent: (BookStoreContract.UiIntent) -> Unit
) {
    // Selected when currentTabIndex equals HOME_TAB_ALL. The screen's effect then moves the pager
    // to page HOME_TAB_ALL + 1.
    RecommendLabelItem(
        label = "全部",
        isSelected = state.currentTabIndex == HOME_TAB_ALL,
        onClick = { handleIntent(BookStoreContract.UiIntent.UpdateTabSelected(HOME_TAB_ALL)) }
    )
}

/**
 * Tab index of homeTab; a tap only sends UpdateTabSelected, the pager follows the new state.
 */
@Composable
private fun HomeTabItem(
    state: BookStoreContract.UiState,
    titles: List<String?>,
    index: Int,
    handleIntent: (BookStoreContract.UiIntent) -> Unit
) {
    // A null title shows an empty chip. Selection compares currentTabIndex with this homeTab index
    // directly.
    RecommendLabelItem(
        label = titles[index] ?: "",
        isSelected = state.currentTabIndex == index,
        onClick = { handleIntent(BookStoreContract.UiIntent.UpdateTabSelected(index)) }
    )
}

/**
 * Page 0 is the "all" page: the looping feed with the fixed code "feed". Page i shows the books of
 * home tab i - 1. A page refreshes while the store is loading.
 */
@Composable
private fun RecommendPage(
    state: BookStoreContract.UiState,
    pageIndex: Int,
    onClickRecommendBook: (BookResp) -> Unit
) {
    // Uses the same Loading check as the pull-to-refresh spinner.
    val isRefresh = state.pageLoadState == PageLoadState.Loading
    if (pageIndex == 0) {
        BookStoreLoopContent(
            index = pageIndex,
            pagerCode = "feed",
            isRefresh = isRefresh,
            onItemClick = onClickRecommendBook,
        )
    } else {
        // getOrNull falls back to an empty code when the page index outruns homeTab. For example,
        // if homeTab shrinks from 3 to 2 while page 3 is still composed, getOrNull(2) returns
        // null.
        BookStorePagerContent(
            index = pageIndex,
            pagerCode = state.homeTab.getOrNull(pageIndex - 1)?.code ?: "",
            isRefresh = isRefresh,
            onItemClick = onClickRecommendBook,
        )
    }
}

/**
 * Part of the book store screen file: shows the search bar composable,
 * a tappable field with a search icon and a category entry.
 */
@Composable
fun SearchBar(
    onSearchClick: () -> Unit,
    onClassificationClick: () -> Unit,
    onBarClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The click and the white background come before statusBarsPadding, so both extend under the
    // status bar while the content starts below it.
    Row(
        modifier = modifier
            .debounceClick(onClick = onBarClick)
            .fillMaxWidth()
            .background(Color.White)
            .statusBarsPadding()
            .padding(
                start = 16.dp,
                end = 20.dp,
                top = 16.dp,
                bottom = 12.dp
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the field all the width left after the 16 dp spacer and the category
        // entry.
        Row(
            modifier = Modifier
                .weight(1f)
                .height(36.dp)
                .background(
                    color = Color(0xFFFAFAFA),
                    RoundedCornerShape(8.dp)
                )
                .debounceClick(onClick = onSearchClick),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(16.dp))
            Image(
                painter = painterResource(id = businessuiR.drawable.ic_search),
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )
            Spacer(modifier = Modifier.width(8.dp))
            AppText(
                text = "输入你想看的书名",
                color = Color(0xFF898E97),
                fontSize = 14.sp
            )
        }

        Spacer(modifier = Modifier.width(16.dp))

        // The category entry is sized to its icon and text, and its own click takes taps before
        // the bar's scroll-to-top.
        Row(
            modifier = Modifier
                .debounceClick(onClick = onClassificationClick)
        ) {
            Image(
                painter = painterResource(id = BookStoreR.drawable.ic_classification),
                contentDescription = null
            )

            Spacer(modifier = Modifier.width(4.dp))

            AppText(
                text = "分类",
                color = colorThemeWhiteText,
                fontSize = 16.sp
            )
        }

    }
}

/**
 * Part of the book store screen file: shows a green banner
 * with a price, two text lines and a try button.
 */
@Composable
private fun GoogleProductCtaView(onBarClick: () -> Unit, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = Color(0xFF4CD964),
                shape = RoundedCornerShape(4.dp)
            )
            .debounceClick { onBarClick() }
            .padding(12.dp)
    ) {
        AppText(
            text = "¥",
            fontSize = 21.sp,
            color = Color.White,
            fontWeight = FontWeight.Companion.Bold
        )
        AppText(
            text = "1",
            fontSize = 32.sp,
            color = Color.White,
            fontWeight = FontWeight.Companion.Medium
        )
        Spacer(modifier = Modifier.width(4.dp))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center
        ) {
            AppText(
                text = "123123/月",
                fontSize = 14.sp,
                color = Color.White,
                fontWeight = FontWeight.Companion.Bold
            )
            AppText(
                text = "123123",
                fontSize = 10.sp,
                color = Color.White,
                fontWeight = FontWeight.Companion.Bold
            )
        }
        PrimaryOutlineButton(
            text = "一键试用",
            modifier = Modifier.padding(start = 12.dp)
        )
    }
}

/**
 * Part of the book store screen file: shows the dividing line composable,
 * a white strip holding a 2 dp dashed line.
 */
@Composable
private fun DividingLine(modifier: Modifier = Modifier) {
    Box(modifier = modifier
        .fillMaxWidth()
        .background(Color.White)) {
        DashedLineWithShapeBackground(height = 2.dp)
    }
}

// Ranking section: a title bar with a "view all" action, and a
// horizontal grid of book cards.

@Composable
private fun RankingContent(
    list: List<BookResp>,
    onMoreClick: () -> Unit,
    onBookClick: (BookResp) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The end padding totals 22 dp, so "view all" sits further from the edge than the title.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 9.dp + 13.dp),
            contentAlignment = Alignment.TopStart
        ) {
            AppText(
                modifier = Modifier.align(Alignment.CenterStart),
                text = "榜单",
                color = colorThemeWhiteText,
                fontWeight = FontWeight.SemiBold,
                fontSize = 20.sp
            )
            Row(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .debounceClick(onClick = {
                        onMoreClick()
                    }),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                AppText(
                    text = "查看所有",
                    color = colorThemeWhiteText,
                    fontSize = 14.sp
                )
                Spacer(modifier = Modifier.width(10.dp))
                Image(
                    painter = painterResource(com.syverio.businessui.R.drawable.ic_arrow_right_black),
                    contentDescription = "查看所有"
                )
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        // The grid fills this box: 348 dp minus 24 dp of vertical content padding leaves 324 dp.
        // Two 12 dp gaps leave 300 dp, so each of the three rows is 100 dp tall, fitting the 96 dp
        // cards.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(348.dp)
                .padding(horizontal = 16.dp)
                .clip(RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // The card width below uses this full screen width, not the grid's own width.
            val screenWidthDp = LocalConfiguration.current.screenWidthDp.dp
            // With three fixed rows, items fill each column top to bottom: indices 0 to 2 form the
            // first column and 3 to 5 the second.
            LazyHorizontalGrid(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White),
                rows = GridCells.Fixed(3),
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                items(
                    count = list.size,
                    key = { index -> "${index}_${list[index].bookId}" }
                ) { index ->
                    val item = list[index]
                    Column(
                        modifier = Modifier
                            .width((screenWidthDp - 12.dp * 3) / 2)
                            .debounceClick(onClick = { onBookClick(item) }),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Row {
                            Box(
                                modifier = Modifier
                                    .width(96.dp)
                                    .height(96.dp)
                                    .clip(RoundedCornerShape(8.dp)),
                                contentAlignment = Alignment.TopStart
                            ) {
                                CoilImage(
                                    modifier = Modifier
                                        .width(96.dp)
                                        .height(96.dp),
                                    model = item.getImgUrl(),
                                    placeHolder = R.drawable.ic_book_default,
                                    roundedCornerShape = RoundedCornerShape(0.dp),
                                    contentDescription = "cover image ${item.title}"
                                )
                                // A 38 by 22 dp badge at the cover's top-left corner, rounded only
                                // on its end side and filled with a vertical gradient.
                                Box(
                                    modifier = Modifier
                                        .width(38.dp)
                                        .height(22.dp)
                                        .clip(
                                            RoundedCornerShape(
                                                topStart = 0.dp,
                                                topEnd = 8.dp,
                                                bottomEnd = 8.dp,
                                                bottomStart = 0.dp
                                            )
                                        )
                                        .background(
                                            brush = Brush.verticalGradient(
                                                listOf(
                                                    Color(0xEFF29A22),
                                                    Color(0XEFFFB222)
                                                ),
                                            )
                                        ),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // The badge shows list position plus one, so the first book is
                                    // No.1 in the top-left cell.
                                    AppText(
                                        text = "No.${index + 1}",
                                        fontWeight = FontWeight.Normal,
                                        color = Color.White,
                                        fontSize = 12.sp
                                    )
                                }
                            }
                            Spacer(modifier = Modifier.width(16.dp))
                            // SpaceBetween spreads the title, the author row and the stats line
                            // over the 96 dp cover height.
                            Column(
                                modifier = Modifier
                                    .height(96.dp),
                                verticalArrangement = Arrangement.SpaceBetween,
                                horizontalAlignment = Alignment.Start
                            ) {
                                AppText(
                                    text = item.title ?: "",
                                    fontWeight = FontWeight.Medium,
                                    color = Color(0xff222222),
                                    fontSize = 16.sp,
                                    maxLines = 1
                                )
                                Row {
                                    Image(
                                        modifier = Modifier.width(20.dp).height(20.dp),
                                        painter = painterResource(com.syverio.businessui.R.drawable.ic_avatar_default),
                                        contentDescription = "头像"
                                    )
                                    AppText(
                                        text = item.authorName,
                                        modifier = Modifier,
                                        color = Color(0xff999999),
                                        fontSize = 10.sp,
                                        maxLines = 1,
                                        style = TextStyle(lineHeight = 20.sp)
                                    )
                                }
                                AppText(
                                    text = "浏览12.4w｜收藏35.7w",
                                    fontWeight = FontWeight.Normal,
                                    color = Color(0xffff3b3b),
                                    fontSize = 10.sp,
                                    maxLines = 1,
                                )
                            }
                        }
                    }

                }
            }
            // Drawn after the grid, so this 50 dp strip fades the grid from transparent to white
            // at the right edge.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(50.dp)
                    .align(Alignment.CenterEnd)
                    .background(
                        brush = Brush.horizontalGradient(
                            listOf(
                                Color.Transparent,
                                Color.White
                            ),
                        )
                    )
            )
        }
    }
}

@Composable
internal fun RecommendLabelItem(
    label: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The click comes before the background and padding, so the whole pill is tappable. Selected
    // chips use the button colour and semi-bold text; others use translucent white and normal
    // weight.
    Box(
        modifier = modifier
            .debounceClick { onClick() }
            .height(28.dp)
            .background(
                color = if (isSelected) colorThemeWhiteButtonBG else Color(0x99FFFFFF),
                shape = RoundedCornerShape(8.dp)
            )
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        AppText(
            text = label,
            modifier = Modifier.align(Alignment.Center),
            color = colorThemeWhiteText,
            fontSize = 14.sp,
            fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
        )
    }
}

@Composable
private fun ForceInsertDialog(
    url: String,
    onClick: () -> Unit,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Back presses dismiss but outside taps do not. Turning off the platform default width lets
    // the 286 dp width apply.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        Column(
            modifier = modifier.width(286.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // At width 286 dp and aspect ratio 0.75 the image is about 381 dp tall. It is cropped,
            // and the default book image shows while loading and on error.
            AsyncImage(
                model = url,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.75f)
                    .clip(RoundedCornerShape(18.dp))
                    .debounceClick { onClick() },
                placeholder = painterResource(com.syverio.businessui.R.drawable.ic_book_default),
                error = painterResource(com.syverio.businessui.R.drawable.ic_book_default),
                contentScale = ContentScale.Crop
            )

            Spacer(Modifier.height(24.dp))
            // The close icon calls the same dismiss callback as a back press.
            Image(
                painter = painterResource(com.syverio.businessui.R.drawable.ic_circle_close_white),
                contentDescription = null,
                modifier = Modifier.debounceClick { onDismissRequest() },
            )
        }

    }
}

// The new-user award dialog: background image with a claim button, and a close icon below it.
@Composable
private fun NewUserAwardDialog(
    onClick: () -> Unit,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Uses the same properties as the force-insert dialog: back dismisses, outside taps do not,
    // and the width follows the content.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        ),
    ) {
        Column(
            modifier = modifier,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The text and button column sits 38 dp above the bottom edge of the background image.
            Box(contentAlignment = Alignment.TopStart) {

                Image(
                    painter = painterResource(R.drawable.bg_dialog_get_new_user_award),
                    contentDescription = null,
                )

                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 38.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {


                    AppText(
                        "\u70b9\u51fb\u9886\u53d6\u5373\u53ef\u7545\u4eab\u65b0\u7528\u6237\u6743\u76ca\uff01",
                        color = colorThemeWhiteText,
                        fontSize = 14.sp,
                    )

                    Spacer(Modifier.height(14.dp))

                    // A 236 by 38 dp button with an image inside; a tap runs onClick, which
                    // decides between claiming and logging in.
                    Box(
                        modifier = Modifier
                            .size(width = 236.dp, height = 38.dp)
                            .background(
                                color = colorThemeWhiteButtonBG,
                                shape = RoundedCornerShape(9.dp)
                            )
                            .debounceClick { onClick() },
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_btn_get_new_user_award),
                            contentDescription = null,
                        )
                    }
                }
            }

            Spacer(Modifier.height(10.dp))

            Image(
                painter = painterResource(R.drawable.ic_circle_close_white),
                contentDescription = null,
                modifier = Modifier.debounceClick { onDismissRequest() }
            )
        }
    }
}

// New-user award dialog: draws the background, the title text, the confirm button and the close icon.
@Composable
private fun NewUserAwardGotDialog(
    description: String,
    onClick: () -> Unit,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Back presses dismiss; outside taps do not.
    Dialog(onDismissRequest = onDismissRequest, properties = DialogProperties(true, false, false)) {
        Column(
            modifier = modifier,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box() {
                Image(
                    painter = painterResource(id = R.drawable.bg_dialog_got_new_user_award),
                    contentDescription = null
                )
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 38.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The description is centred and limited to two lines.
                    AppText(
                        text = description,
                        color = colorThemeWhiteText,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                        maxLines = 2
                    )
                    Spacer(modifier = Modifier.height(23.dp))
                    Box(
                        modifier = Modifier
                            .size(width = 236.dp, height = 38.dp)
                            .background(
                                color = colorThemeWhiteButtonBG,
                                shape = RoundedCornerShape(9.dp)
                            )
                            .debounceClick { onClick.invoke() },
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_btn_got_new_user_award),
                            contentDescription = null
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(10.dp))
            Image(
                modifier = Modifier.debounceClick { onDismissRequest.invoke() },
                painter = painterResource(R.drawable.ic_circle_close_white),
                contentDescription = null
            )
        }
    }
}

@Preview
@Composable
private fun SearchBarPreview() {
    // Previews pass no-op callbacks, so taps do nothing.
    SearchBar({}, {}, {})
}

@Preview
@Composable
private fun RankingContentPreview() {
    // Six books fill two columns of three rows in the ranking grid.
    val list = List(6) {
        BookResp(title = "标题", description = "描述")
    }
    RankingContent(list, {}, {})
}

@Preview
@Composable
private fun RecommendLabelItemPreview() {
    Row {
        RecommendLabelItem("选中标签", true, {})
        RecommendLabelItem("未选标签", false, {})
    }
}

@Preview
@Composable
private fun ForceInsertDialogPreview() {
    ForceInsertDialog("", {}, {})
}

@Preview
@Composable
private fun NewUserAwardDialogPreview() {
    NewUserAwardDialog(onClick = {}, onDismissRequest = {})
}

@Preview
@Composable
private fun NewUserAwardGotDialogPreview() {
    // Joins two string resources, the first formatted with 7, into the dialog description.
    val description = stringResource(R.string.new_user_award_content_1, 7) + stringResource(R.string.new_user_award_content_2)
    NewUserAwardGotDialog(description = description, onClick = {}, onDismissRequest = {})
}

/**
 * A network image clipped to roundedCornerShape; placeHolder shows while loading and on failure.
 */
@Composable
private fun CoilImage(
    model: String,
    @DrawableRes placeHolder: Int,
    roundedCornerShape: Shape,
    contentDescription: String?,
    modifier: Modifier = Modifier
) {
    // The same drawable serves as placeholder and error image. The clip shape comes after the
    // caller's modifier.
    AsyncImage(
        model = model,
        contentDescription = contentDescription,
        modifier = modifier.clip(roundedCornerShape),
        placeholder = painterResource(placeHolder),
        error = painterResource(placeHolder),
        contentScale = ContentScale.Crop
    )
}

/**
 * A white outlined pill with white text, for use on a coloured banner.
 */
@Composable
private fun PrimaryOutlineButton(text: String, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .border(1.dp, Color.White, RoundedCornerShape(16.dp))
            .padding(horizontal = 12.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        AppText(text = text, fontSize = 12.sp, color = Color.White, fontWeight = FontWeight.Medium)
    }
}

/**
 * A full-width dashed line of the given thickness.
 */
@Composable
private fun DashedLineWithShapeBackground(height: Dp, modifier: Modifier = Modifier) {
    Canvas(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
    ) {
        drawLine(
            color = Color(0xFFE5E5E5),
            start = Offset(0f, size.height / 2),
            end = Offset(size.width, size.height / 2),
            strokeWidth = size.height,
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(8.dp.toPx(), 4.dp.toPx()))
        )
    }
}
