/*
 * Builds the bookshelf screen: a two-page horizontal pager whose page is kept in step with the
 * selectedTabIndex in BookShelfVM's UI state in both directions. The screen collects that state
 * and the paged reading items once and hands them to the top bar and content, so both read the
 * same instances. User actions reach the view model as UiIntents through sendUiIntent on the
 * screen's coroutine scope. Management mode, held in the state, takes over the back key and hides
 * the bottom navigation bar. The remaining composables are driven by their parameters: a tab and
 * management top bar, a tab label, a delete confirmation dialog with its preview, and HomeContent,
 * which maps pager pages to liked content and reading history.
 */
package com.syverio.bookshelf.ui

import com.syverio.bookshelf.BookShelfGraph
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.paging.compose.collectAsLazyPagingItems
import com.syverio.bookshelf.history.ReadHistoryContent
import com.syverio.common.util.Logger
import com.syverio.common.util.loggerE
import com.syverio.design.dialog.AppButtonStyle
import com.syverio.design.dialog.AppAlertDialog
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.designsys.text.AppText
import com.syverio.event.TrackManager
import com.syverio.model.book.BookResp
import com.syverio.model.book.UserReading
import com.syverio.model.commontypes.CountType
import com.syverio.model.post.LikePostResp
import com.syverio.runtime.nav.IAppBottomNavController
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginConfig
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.debounce

@OptIn(ExperimentalFoundationApi::class)
@Destination<BookShelfGraph>
@Composable
internal fun BookShelfScreen(
    appExternalNavigator: IAppExternalNavigator,
    appBottomNavController: IAppBottomNavController,
    navigator: DestinationsNavigator,
    modifier: Modifier = Modifier,
    vm: BookShelfVM = hiltViewModel(),
) {
    // Reading .value below subscribes this composable, so every state emission recomposes the
    // screen and re-keys the effects that depend on it.
    val bookshelfUiState = vm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()
    // The pager opens on the tab already stored in the state and has exactly two pages (0 and 1),
    // matching the two branches in HomeContent.
    val pagerState = rememberPagerState(bookshelfUiState.value.selectedTabIndex) { 2 }
    var refreshState = rememberSaveable { mutableStateOf(false) }
    val context = LocalContext.current
    // Collected once here so the top bar and the resume refresh below act on the same paging items
    // instance.
    val lazyItemPaging = vm.userReadingFlow.collectAsLazyPagingItems()

    // This effect syncs state to pager: when selectedTabIndex changes (for example, a tab tap),
    // the pager animates to that page. It is skipped while the user is dragging so a programmatic
    // scroll does not fight the gesture.
    LaunchedEffect(bookshelfUiState.value.selectedTabIndex) {
        if (pagerState.isScrollInProgress) return@LaunchedEffect
        if (bookshelfUiState.value.selectedTabIndex != pagerState.currentPage) {
            pagerState.animateScrollToPage(bookshelfUiState.value.selectedTabIndex)
            bookshelfUiState.value.isSelectedAll = false
        }
    }
    // This effect syncs pager to state. snapshotFlow emits the current page, including its initial
    // value, and debounce(200) lets only a page the pager has settled on for 200 ms through. For
    // example, a quick swipe 0→1→0 emits nothing new.
    LaunchedEffect(pagerState) {
        snapshotFlow {
        pagerState.currentPage
        }.debounce(200).collect {
            // This runs on every settled page, including the first emission, so changing pages
            // always leaves management mode.
            vm.sendUiIntent(scope) {
                BookshelfContract.UiIntent.OnChangeManagementMode(false)
            }
            // When a tab tap has already moved the pager, the indices match here and no second
            // OnTabSelected is sent, which keeps the two effects from looping.
            if (bookshelfUiState.value.selectedTabIndex != it) {
                bookshelfUiState.value.isSelectedAll = false
                handleIntent(vm, scope, BookshelfContract.UiIntent.OnTabSelected(it))
            }
        }
    }
    //是否是管理模式，拦截返回键
    val isManagementMode = bookshelfUiState.value.isManagementMode
    // Enabled only in management mode; there, back exits the mode instead of leaving the screen.
    BackHandler(
        enabled = isManagementMode,
        onBack = {
            handleIntent(
                vm, scope,
                BookshelfContract.UiIntent.OnChangeManagementMode(false)
            )
        }
    )
    //通知外部需要隐藏导航栏
    LaunchedEffect(bookshelfUiState.value.isManagementMode) {
        // Runs on each change of the flag, so the bar is hidden for the whole time management mode
        // is on and shown again when it ends.
        appBottomNavController.setBottomBarVisibility(!bookshelfUiState.value.isManagementMode)
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner so the observer is re-registered if the owner changes. Removing it on
    // dispose stops refreshes after the screen leaves composition.
    DisposableEffect(lifecycleOwner) {
        val observer = object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                // Lifecycle delivers events up to the current state when an observer is added, so
                // this also refreshes once on entry if the owner is already resumed, and again on
                // every return to the foreground.
                lazyItemPaging.refresh()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    // The top bar and the content get the same pagerState, uiState and scope, so tab taps and
    // swipes go through one shared pager.
    AppScaffold(
        topBar = {
            BookShelfScreenTopBarContent(
                modifier = modifier,
                pagerState = pagerState,
                uiState = bookshelfUiState,
                vm = vm,
                scope = scope,
                pagingItems = lazyItemPaging
            )()
        },
        containerColor = Color.White,
        content = { paddings ->
            Box(
                modifier = modifier
                    .fillMaxSize()
                    .padding(paddings)
            ) {
                // 关闭过度滑动效果
                CompositionLocalProvider(
                    LocalOverscrollConfiguration provides null
                ) {
                    // refreshState is handed down as the remembered holder, not its value, so the
                    // content reads it itself.
                    BookShelfContent(
                        navigator = appExternalNavigator,
                        state = pagerState,
                        vm = vm,
                        scope = scope,
                        uiState = bookshelfUiState,
                        refreshState = refreshState
                    )
                }
            }
        },
    )
}

/**
 * The ready-made intent is handed to sendUiIntent in its producer form, on the screen's scope.
 */
internal fun handleIntent(vm: BookShelfVM, scope: CoroutineScope, intent: BookshelfContract.UiIntent) {
    vm.sendUiIntent(scope = scope) {
        intent
    }
}

/**
 * Each pager page composes independently. The pages' selection flags come from the state's
 * selectedTabIndex, not from pagerState, so they change only after the debounced sync above.
 */
@Composable
internal fun HomeContent(
    state: BookshelfContract.UiState,
    pagerState: PagerState,
    onClickManage: () -> Unit,
    onClickCancel: () -> Unit,
    onClickBook: (BookResp) -> Unit,
    onClickPost: (LikePostResp) -> Unit,
    onClickHistory: (UserReading) -> Unit,
    goToLogin: (JumpLoginConfig) -> Unit,
    handleIntent: (BookshelfContract.UiIntent) -> Unit,
    refreshState: Boolean,
    modifier: Modifier = Modifier,
    isManagementMode: Boolean ,
    navigator: IAppExternalNavigator,
) {
    HorizontalPager(state = pagerState, modifier = modifier.fillMaxWidth()) { page ->
        loggerE("selectNum--------" + state.selectedTabIndex)
        when (page) {
            // isForeground is true only while this page is the selected tab in the state. Every
            // exit request from the page goes back through the same management-mode intent.
            0 -> {
                BookLikeContent(
                    index = page,
                    onItemClick = onClickPost,
                    goToLogin = goToLogin,
                    refreshState = refreshState,
                    isForeground = page == state.selectedTabIndex,
                    isSelectedAll = state.isSelectedAll,
                    isManagementMode = isManagementMode,
                    appExternalNavigator = navigator,
                    onExitManagementMode = {
                        handleIntent(BookshelfContract.UiIntent.OnChangeManagementMode(false))
                    }
                )
            }

            // The reading history page gets the same selection and management inputs as page 0,
            // minus the login and refresh parameters.
            1 -> {
                ReadHistoryContent(
                    onItemClick = onClickHistory,
                    isSelectedAll = state.isSelectedAll,
                    isManagementMode = isManagementMode,
                    appExternalNavigator = navigator,
                    onExitManagementMode = {
                        handleIntent(BookshelfContract.UiIntent.OnChangeManagementMode(false))
                    },
                )
                // Keyed on the boolean, so the effect restarts on each switch between selected and
                // not selected. The if skips the false case, so one tracking event fires each time
                // this page becomes the selected tab while composed.
                LaunchedEffect(page == state.selectedTabIndex) {
                    if (page == state.selectedTabIndex) TrackManager.getInstance().track(CountType.Action, "bookshelf", "read_history_click")
                }
            }
        }
    }
}

/**
 * Confirmation dialog for deletes. Confirm uses white with red text; dismiss uses the shared
 * cancel style.
 */
@Composable
fun ConfirmDelDialog(
    isLogin: Boolean,
    onDismissRequest: () -> Unit,
    onClickConfirm: () -> Unit,
    modifier: Modifier = Modifier
) {
    AppAlertDialog(
        dismissButtonStyle = AppButtonStyle.CANCEL,
        confirmButtonStyle = AppButtonStyle(buttonColor = Color.White, textColor = Color(0xFFE63D3D)),
        onDismiss = onDismissRequest,
        onConfirm = onClickConfirm,
        content = {
            Column(
                modifier = modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(21.dp))
                AppText(
                    text = "确认删除",
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = colorThemeWhiteText
                )
                // The 43 dp box is always laid out, so the dialog keeps the same height whether or
                // not the logged-in sync notice is shown.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(43.dp),
                    contentAlignment = Alignment.Center
                ) {
                    if (isLogin) {
                        AppText(
                            text = "同账号其它设备将同步删除",
                            fontSize = 12.sp,
                            color = colorThemeWhiteText,
                        )
                    }
                }
            }
        }
    )
}

/**
 * Two layouts share one trailing toggle. In management mode, select all sits at the start and a
 * title in the center. Otherwise, the two tabs sit at the start. The toggle's label switches with
 * the mode, but it always calls onToggleManage.
 */
@Composable
fun TopBar(
    isManagement: Boolean,
    isAllSelected: Boolean,
    onToggleManage: () -> Unit,
    modifier: Modifier = Modifier,
    onClickLike: () -> Unit,
    onClickHistory: () -> Unit,
    onSelectAll: () -> Unit,
    selectedTab: String
) {
    Logger.e("selectedTab-----: $selectedTab")
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 14.dp, bottom = 12.dp)
    ) {
        if (isManagement) {
            Text(
                text = if (isAllSelected) "取消全选" else "全选",
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 16.dp)
                    .clickable {
                        // The label shows the current selection, but the callback is the same
                        // either way; the caller decides whether to select or clear.
                        onSelectAll()
                    },
                color = Color(0xFF272D38),
                fontSize = 14.sp
            )
            Text(
                text = "管理",
                modifier = Modifier.align(Alignment.Center),
                color = Color(0xFF272D38),
                fontSize = 18.sp
            )
        } else {
            Row(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(24.dp),
                verticalAlignment = Alignment.Bottom
            ) {
                // Selection is found by comparing selectedTab with the exact label literal, so any
                // other string highlights neither tab.
                TabItem("我喜欢的", selectedTab == "我喜欢的", onClickLike)
                TabItem("阅读历史", selectedTab == "阅读历史", onClickHistory)
            }
        }

        // Declared after the branch, so it is drawn on top at the end edge in both modes.
        Text(
            text = if (isManagement) "取消" else "管理",
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 16.dp)
                .clickable { onToggleManage() },
            color = Color(0xFF898E97),
            fontSize = 14.sp
        )
    }
}

/**
 * Label with an underline indicator. Taps go through debounceClick rather than clickable.
 */
@Composable
private fun TabItem(
    text: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.debounceClick { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Logger.e("isSelected-----: $isSelected")
        AppText(
            text = text,
            fontSize = 16.sp,
            color = if (isSelected) Color(0xFFEEC200) else colorThemeWhiteText,
            fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal
        )
        Spacer(modifier = Modifier.height(6.dp))
        // The 2×24 dp slot is always reserved, so selecting a tab draws the bar without shifting
        // the label. It is filled only when selected.
        Box(
            modifier = Modifier
                .height(2.dp)
                .width(24.dp)
        ) {
            if (isSelected) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            colorThemeWhiteButtonBG,
                            RoundedCornerShape(14.dp)
                        )
                )
            }
        }
    }
}

@Preview
@Composable
fun ConfirmDelDialogPreview() {
    // Previews the logged-in variant so the sync notice line is visible.
    ConfirmDelDialog(
        isLogin = true,
        onDismissRequest = {},
        onClickConfirm = {}
    )
}
