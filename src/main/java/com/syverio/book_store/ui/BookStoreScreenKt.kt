@file:JvmName("BookStoreScreenKt")

package com.syverio.book_store.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import com.syverio.common.util.Logger
import com.syverio.design.theme.colorThemeWhiteBG1
import com.syverio.designsys.scaffold.AppScaffold
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.runtime.nav.IAppBottomNavController
import com.syverio.runtime.nav.IAppExternalNavigator
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

@OptIn(
    ExperimentalFoundationApi::class,
    FlowPreview::class
)
@Composable
fun BookStoreScreen(
    appExternalNavigator: IAppExternalNavigator,
    appBottomNavController: IAppBottomNavController,
    navigator: DestinationsNavigator,
    modifier: Modifier = Modifier,
    vm: BookStoreVM = hiltViewModel()
) {
    val state by vm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()
    val userInfo by vm.userInfo.collectAsState()
    val dialogEvent by vm.currentDialog.collectAsState()
    val scrollState = rememberScrollState()
    val listState = rememberLazyListState()
    // The pager holds one page more than there are tabs. Page 0 is an extra page ahead of the
    // tabs, so with 3 tabs there are 4 pages and tab 0 sits on page 1.
    val pagerState = rememberPagerState { state.homeTab.size + 1 }

    LaunchedEffect(state.currentTabIndex) {
        // While the user is dragging the pager, the swipe itself sets the tab, so starting an
        // animation here would fight the gesture.
        if (pagerState.isScrollInProgress) return@LaunchedEffect
        val currentTabIndex = state.currentTabIndex
        Logger.e("首页-选择tab $currentTabIndex")
        // Pages are offset by one from tab indexes
        pagerState.animateScrollToPage(currentTabIndex + 1)
    }
    // Keyed on pagerState, so this collector is started once and keeps running for the life of
    // that pager.
    LaunchedEffect(pagerState) {
        // Only a page that stays current for 200 ms is handled, so pages passed through during a
        // fling send no intents.
        snapshotFlow { pagerState.currentPage }.debounce(200).collect {
            if (it == 0) {
                //选择就是虚拟tab
                vm.sendIntent(BookStoreContract.UiIntent.ScrollToNextTab)
            } else {
                val newIndex = it - 1
                Logger.e("首页-切换tab $newIndex")
                // The list reset runs in its own coroutine so the page collector is not held up by
                // the scroll.
                scope.launch {
                    listState.scrollToItem(0)
                }
                // Page 2 maps back to tab index 1.
                vm.sendIntent(BookStoreContract.UiIntent.SelectPage(Tab.getTab(newIndex)))
            }

        }
    }

    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect {
        }
    }

    LaunchedEffect(appBottomNavController) {
        appBottomNavController.refreshState.collect {
            // Only true emissions trigger a refresh and the scroll back to the top.
            if (it) {
                //移到第一个task
                vm.sendIntent(BookStoreContract.UiIntent.Refresh())
                scrollState.animateScrollTo(0)
            }
        }
    }
    // This is kept in saved state so it survives recreation until the delayed reset below clears
    // it.
    var isBackFromSearch by rememberSaveable { mutableStateOf(false) }
    // Keyed on Unit, so this runs once each time the screen enters composition.
    LaunchedEffect(Unit) {
        TrackManager.instance.track(CountType.Page, "index", "home_show")
        vm.onBackRefresh()
        // Reset the back-from-search flag after one second
        delay(1000)
        isBackFromSearch = false
    }
    AppScaffold(backgroundColor = colorThemeWhiteBG1, topBar = {
        BookStoreTopBar(isBackFromSearch,
            navigator = navigator,
            onSearchClick = {
                isBackFromSearch = true
            },
            onTabClick = {
                scope.launch {
                    scrollState.animateScrollTo(0)
                }
            })
    }) { innerPadding ->
        CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
            when (state.currentTab) {
                Tab.EXAMINATION -> {
                    //todo 灵动页面
                    Box {}
                }

                else -> {
                    BookStoreDirectingPageContent(modifier, state, innerPadding, pagerState, userInfo,
                        onSearchClick = {
                            appExternalNavigator.goToSearchBook()
                        },
                        onMenuClick = {
                            appExternalNavigator.goToBookHistory()
                        },
                        onRefresh = {
                            vm.sendIntent(BookStoreContract.UiIntent.Refresh())
                        },
                        onItemViewAction = { bookId, clickAction ->
                            dealClickAction(
                                clickAction,
                                navigator,
                                appExternalNavigator,
                                scrollState,
                                listState,
                                scope,
                                vm
                            )
                        },
                        onItemViewShow = {
                            vm.sendIntent(BookStoreContract.UiIntent.ShowTask(Tab.getTab(pagerState.currentPage - 1)))
                        },
                        onScrollToBottom = { position ->
                            scope.launch {
                                vm.sendIntent(BookStoreContract.UiIntent.TaskScrollToBottom(Tab.getTab(pagerState.currentPage - 1), position))
                            }
                        },
                        onTopBarChange = {
                            vm.sendIntent(BookStoreContract.UiIntent.OnTopBarChange())
                        })


                }
            }

            // The dialog is composed only while the VM holds a non-null dialog event.
            if (dialogEvent != null) {
                HandleDialogsState(
                    vm, dialogEvent,
                    onExecuteAction = { pair ->
                        appExternalNavigator.callOnceOnTime(pair.first, pair.second) {

                        }
                    }
                )
            }
        }
    }
}
