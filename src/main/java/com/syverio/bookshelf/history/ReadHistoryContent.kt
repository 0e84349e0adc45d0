/*
 * Shows the user's reading history as a paged, pull-to-refresh list split into today, yesterday
 * and earlier sections, with an optional banner ad above it and a slide-up action bar in
 * management mode. ReadHistoryContent reads paging data and UI state from ReadHistoryVM.
 * Selection, bookshelf additions and mode changes go back to the VM as
 * ReadHistoryContract.UiIntent values through handleIntent, while plain taps outside management
 * mode go to the caller. Each VM effect refreshes the list and ends management mode, and the list
 * also refreshes on every lifecycle resume. The other composables supply the top bar, the delete
 * confirmation dialog and the list footers.
 */
package com.syverio.bookshelf.history

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import coil3.compose.AsyncImage
import com.syverio.ad.AdHelper
import com.syverio.ad.BannerAdState
import com.syverio.businessui.state.LoadError
import com.syverio.businessui.state.NoData
import com.syverio.businessui.state.NoDataConfig
import com.syverio.businessui.state.ReachEnd
import com.syverio.common.ext.dpToPx
import com.syverio.common.util.Logger
import com.syverio.common.util.dateToRelativeDate
import com.syverio.design.dialog.AppButtonStyle
import com.syverio.design.dialog.AppAlertDialog
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import com.syverio.event.TrackManager
import com.syverio.model.book.UserReading
import com.syverio.model.book.isInBookshelf
import com.syverio.model.commontypes.CountType
import com.syverio.runtime.nav.IAppExternalNavigator
import kotlinx.coroutines.CoroutineScope

/**
 * The opt-in is needed for PullToRefreshBox. Management mode exists twice: the isManagementMode
 * parameter drives the rows and the bottom bar, while state.isManagementMode from the VM enables
 * back handling.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReadHistoryContent(
    onItemClick: (UserReading) -> Unit,
    modifier: Modifier = Modifier,
    isSelectedAll: Boolean = false,
    isManagementMode: Boolean = false,
    appExternalNavigator: IAppExternalNavigator,
    onExitManagementMode: () -> Unit,
    vm: ReadHistoryVM = hiltViewModel(),
) {
    // The Unit key records the page-show event once each time this composable enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        TrackManager.getInstance().track(CountType.Page, "bookshelf", "history_show")
    }
    // The State object is kept as well as the delegated value because the bottom action bar
    // receives the State itself.
    val uiState = vm.uiStateFlow.collectAsState()
    val state by uiState
    // The scope is cancelled when this composable leaves composition, and every handleIntent call
    // here passes it to the VM.
    val scope = rememberCoroutineScope()
    val pagingItems = vm.userReadingPagingFlow.collectAsLazyPagingItems()
    // These three lists are plain locals rebuilt on every recomposition from the current snapshot,
    // so they always match what is loaded now.
    val todayIndices = mutableListOf<Int>()
    val yesterdayIndices = mutableListOf<Int>()
    val earlierIndices = mutableListOf<Int>()
    // Keyed on vm, so the collector starts once per VM instance. Every emitted effect, whatever
    // its content, reloads the list and tells the caller to leave management mode.
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect {
            pagingItems.refresh()
            onExitManagementMode()
        }
    }
    // Each loaded row index is sorted by relative day. Null placeholders are skipped, and a null
    // updatedAt falls into earlier. Example: snapshot [today, null, yesterday, older] gives today
    // [0], yesterday [2], earlier [3].
    pagingItems.itemSnapshotList.forEachIndexed { index, item ->
        item?.let {
            when (it.updatedAt?.dateToRelativeDate()) {
                0 -> todayIndices.add(index)
                1 -> yesterdayIndices.add(index)
                else -> earlierIndices.add(index)
            }
        }
    }
    // Back is intercepted only while the VM state says management mode is on, and then it turns
    // the mode off instead of leaving the screen.
    BackHandler(state.isManagementMode) {
        handleIntent(
            vm,
            scope,
            ReadHistoryContract.UiIntent.OnChangeManagementMode(false)
        )
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Re-registers the observer if the lifecycle owner changes, so only one resume observer is
    // active per owner.
    DisposableEffect(lifecycleOwner) {
        observeLifecycle(lifecycleOwner, pagingItems, vm, this)
    }
    //获取广告同时去控制范围
    val context = LocalContext.current
    // Remembered so the same ad container survives recompositions and the ad can be shown into it
    // again.
    val bannerContainer = remember { FrameLayout(context) }
    //容器宽度
    val bannerWidth = LocalConfiguration.current.screenWidthDp.dpToPx
    //广告加载状态
    val adState by AdHelper.getInstance().bannerAdState.collectAsState()
    // Saveable, so a loaded banner stays visible after the screen is recreated without waiting for
    // a new ad callback.
    var loadBannerState by rememberSaveable { mutableStateOf(false) }
    //根据广告回调更改状态
    LaunchedEffect(adState) {
        // Runs again for each new ad state. Success shows the banner, failure or close hides it,
        // and any other state leaves the flag unchanged.
        when (adState) {
            is BannerAdState.LoadSuccess -> {
                Logger.e("书架-加载广告true")
                loadBannerState = true
            }

            is BannerAdState.LoadFailed -> {
                Logger.e("书架-加载广告false")
                loadBannerState = false
            }

            is BannerAdState.Close -> { loadBannerState = false }

            else -> {}
        }
    }
    // Copied out so they can serve as effect keys and as part of the banner condition below.
    val isVip = state.isVip
    val isAllowAd = state.isAllowAd
    // Restarts only when the vip or ad-allowed flag changes. At launch state holds the same values
    // as the keys.
    LaunchedEffect(isVip, isAllowAd) {
        Logger.e("书架喜欢-重新加载广告-是否vip-${state.isVip}-是否展示广告-${state.isAllowAd}")
        //不是会员 并且书架允许展示广告 则加载广告
        if (!state.isVip && state.isAllowAd) {
            // The completion callback is empty, because the result arrives through bannerAdState
            // and is handled by the effect above.
            AdHelper.getInstance().loadBannerAdBook(context, 5000, bannerWidth) {

            }
        } else {
            // Clears the flag so a banner loaded earlier hides at once when the user becomes vip
            // or ads are turned off.
            loadBannerState = false
        }
    }
    // The outer Box lets the management bar sit over the bottom of the list instead of pushing it
    // up.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column {
            // All three checks are needed, so a successful load alone does not show the banner to
            // a vip user.
            if (loadBannerState && !isVip && isAllowAd) {
                Logger.e("书架-广告位")
                Box(modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp), contentAlignment = Alignment.TopStart) {
                    // The factory runs whenever this banner branch enters composition. The
                    // remembered container may still belong to an earlier host, and an Android
                    // view with a parent cannot be added again, so it is detached before reuse.
                    AndroidView(
                        factory = {
                            (bannerContainer.parent as? ViewGroup)?.removeView(bannerContainer)
                            AdHelper.getInstance().showBannerAd(bannerContainer)
                            bannerContainer // 直接返回 FrameLayout
                        },
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
            // The refresh spinner follows the paging refresh state, so it also appears during
            // refreshes started by resume or by VM effects.
            PullToRefreshBox(
                isRefreshing = pagingItems.loadState.refresh is LoadState.Loading,
                onRefresh = { pagingItems.refresh() },
                modifier = Modifier.fillMaxSize()
            ) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(start = 12.dp, end = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // Logs the section sizes each time the list content is rebuilt.
                        Logger.e("阅读历史-今天${todayIndices.count()} 昨天-${yesterdayIndices.count()} 更早-${earlierIndices.count()}")
                        // With zero rows nothing is added here, and the only visible item is the
                        // footer chosen below.
                        if (pagingItems.itemCount == 0) {
                        } else {
                            // This fixed item is added only when at least one row exists.
                            item(content = ReadHistoryContentLambda1.`lambda-1`)
                        }
                        // Each section adds a leading item, its rows and a trailing item, and is
                        // left out entirely when it has no rows.
                        if (todayIndices.isNotEmpty()) {
                            item(content = ReadHistoryContentLambda2.`lambda-2`)
                            // The row count is the section size, and each position maps back to
                            // its paging index. Reading through pagingItems[] also lets Paging
                            // load more pages as the user scrolls near the end.
                            items(todayIndices.size) { index ->
                                val reading = pagingItems[todayIndices[index]]
                                // A row whose slot is a placeholder renders nothing.
                                if (reading != null) {
                                    // Selection uses equality against the VM's selected set. A
                                    // book counts as shelved once added in this session or when
                                    // the model already marks it, so the add button hides right
                                    // after the intent is sent.
                                    HistoryItem(
                                        reading = reading,
                                        isManagementMode = isManagementMode,
                                        isSelect = state.selectedItems.contains(reading),
                                        isSelectAll = isSelectedAll,
                                        isInShelf = state.addToBookshelfItems.contains(reading.bookId) || reading.isInBookshelf(),
                                        onClick = {
                                            if (isManagementMode) {
                                                // Passes the whole loaded snapshot as a set, which
                                                // can include null placeholders, together with the
                                                // tapped row so the VM can update the selection.
                                                handleIntent(vm, scope, ReadHistoryContract.UiIntent.OnItemSelected(pagingItems.itemSnapshotList.toSet(), reading))
                                            } else {
                                                // Outside management mode a tap goes to the caller
                                                // and not to the VM.
                                                onClick(onItemClick, reading)
                                            }
                                        },
                                        onAddBook = {
                                            handleIntent(vm, scope, ReadHistoryContract.UiIntent.AddToBookshelf(reading.bookId))
                                        }
                                    )
                                }
                            }
                            // Closes the today section after its rows.
                            item(content = ReadHistoryContentLambda3.`lambda-3`)
                        }
                        // Same row wiring as the today section, fed from the yesterday indices.
                        if (yesterdayIndices.isNotEmpty()) {
                            item(content = ReadHistoryContentLambda4.`lambda-4`)
                            items(yesterdayIndices.size) { index ->
                                val reading = pagingItems[yesterdayIndices[index]]
                                if (reading != null) {
                                    HistoryItem(
                                        reading = reading,
                                        isManagementMode = isManagementMode,
                                        isSelect = state.selectedItems.contains(reading),
                                        isSelectAll = isSelectedAll,
                                        isInShelf = state.addToBookshelfItems.contains(reading.bookId) || reading.isInBookshelf(),
                                        onClick = {
                                            if (isManagementMode) {
                                                handleIntent(vm, scope, ReadHistoryContract.UiIntent.OnItemSelected(pagingItems.itemSnapshotList.toSet(), reading))
                                            } else {
                                                onClick(onItemClick, reading)
                                            }
                                        },
                                        onAddBook = {
                                            handleIntent(vm, scope, ReadHistoryContract.UiIntent.AddToBookshelf(reading.bookId))
                                        }
                                    )
                                }
                            }
                            item(content = ReadHistoryContentLambda5.`lambda-5`)
                        }
                        // Same row wiring again for everything older than yesterday or with no
                        // update time.
                        if (earlierIndices.isNotEmpty()) {
                            item(content = ReadHistoryContentLambda6.`lambda-6`)
                            items(earlierIndices.size) { index ->
                                val reading = pagingItems[earlierIndices[index]]
                                if (reading != null) {
                                    HistoryItem(
                                        reading = reading,
                                        isManagementMode = isManagementMode,
                                        isSelect = state.selectedItems.contains(reading),
                                        isSelectAll = isSelectedAll,
                                        isInShelf = state.addToBookshelfItems.contains(reading.bookId) || reading.isInBookshelf(),
                                        onClick = {
                                            if (isManagementMode) {
                                                handleIntent(vm, scope, ReadHistoryContract.UiIntent.OnItemSelected(pagingItems.itemSnapshotList.toSet(), reading))
                                            } else {
                                                onClick(onItemClick, reading)
                                            }
                                        },
                                        onAddBook = {
                                            handleIntent(vm, scope, ReadHistoryContract.UiIntent.AddToBookshelf(reading.bookId))
                                        }
                                    )
                                }
                            }
                            item(content = ReadHistoryContentLambda7.`lambda-7`)
                        }
                        // The footer follows the append state: a fixed item while loading, a retry
                        // on error, and otherwise the end or empty footer.
                        when (pagingItems.loadState.append) {
                            is LoadState.Loading -> {
                                item(content = ReadHistoryContentLambda8.`lambda-8`)
                            }
                            is LoadState.Error -> {
                                item {
                                    LoadErrorFooter(pagingItems)
                                }
                            }
                            is LoadState.NotLoading -> {
                                item {
                                    LoadNotLoadingFooter(isSelectedAll, pagingItems, vm, scope, appExternalNavigator)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Visibility follows the parameter, not the VM state. The bar slides in and out by its
        // full height from the bottom and fades at the same time.
        AnimatedVisibility(
            visible = isManagementMode,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .background(Color.White)
                .navigationBarsPadding()
                .padding(top = 10.dp, bottom = 37.dp),
            enter = slideInVertically(
                initialOffsetY = { it }
            ) + fadeIn(),
            exit = slideOutVertically(
                targetOffsetY = { it }
            ) + fadeOut()
        ) {
            // 管理模式底部工具栏
            ReadHistoryActionBarContent(this@Box, uiState, vm, scope)(this)
        }
    }

}

/**
 * Every VM-bound action in this file goes through here, wrapping the intent in the lambda form
 * sendUiIntent expects.
 */
internal fun handleIntent(
    vm: ReadHistoryVM,
    scope: CoroutineScope,
    intent: ReadHistoryContract.UiIntent
) {
    vm.sendUiIntent(scope) { intent }
}

/**
 * Reloads the list on every resume, including the first one after the observer is added. Returning
 * the onDispose result removes the observer, so no refresh fires after the effect ends.
 */
private fun observeLifecycle(
    lifecycleOwner: LifecycleOwner,
    pagingItems: LazyPagingItems<UserReading>,
    vm: ReadHistoryVM,
    disposableEffectScope: DisposableEffectScope
): DisposableEffectResult {
    val observer = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            pagingItems.refresh()
        }
    }
    lifecycleOwner.lifecycle.addObserver(observer)
    return disposableEffectScope.onDispose {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}

/**
 * Forwards a normal tap to the caller-supplied handler.
 */
private fun onClick(
    itemClick: (UserReading) -> Unit, reading: UserReading
) {
    itemClick(reading)
}

/**
 * The left slot shows a select-all toggle in management mode and a back icon otherwise. The title
 * changes with the mode, and the right toggle appears only when hasItems is true.
 */
@Composable
private fun TopBar(
    isManagementMode: Boolean,
    isAllSelected: Boolean,
    hasItems: Boolean,
    onToggleManagementMode: () -> Unit,
    onToggleSelectAll: () -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The bar sits below the status bar and is 44dp tall, and each child is aligned inside it.
    Box(
        modifier = modifier
            .statusBarsPadding()
            .fillMaxWidth()
            .height(44.dp),
        contentAlignment = Alignment.TopStart
    ) {
        if (isManagementMode) {
            AppText(
                text = if (isAllSelected) "取消全选" else "全选",
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 16.dp)
                    .debounceClick(onClick = onToggleSelectAll),
                color = colorThemeWhiteText,
                fontSize = 14.sp,
            )
        } else {
            Image(
                painter = painterResource(com.syverio.businessui.R.drawable.ic_back_black),
                contentDescription = "返回",
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 16.dp)
                    .debounceClick(onClick = onBack)
            )
        }
        AppText(
            text = if (isManagementMode) "管理" else "阅读历史",
            modifier = Modifier.align(Alignment.Center),
            color = colorThemeWhiteText,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // Without rows there is nothing to manage, so the mode toggle is hidden.
        if (hasItems) {
            AppText(
                text = if (isManagementMode) "取消" else "管理",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 14.dp)
                    .debounceClick(onClick = onToggleManagementMode),
                color = Color(0xFF898E97),
                fontSize = 14.sp,
            )
        }
    }
}

/**
 * The confirm button is styled red and the cancel button uses the shared cancel style. The
 * caller's modifier is applied to the inner content column, not to the dialog.
 */
@Composable
internal fun ConfirmDelDialog(
    isLogin: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    AppAlertDialog(
        confirmButtonStyle = AppButtonStyle(
            textColor = Color.White,
            buttonColor = Color(0xFFE63D3D)
        ),
        dismissButtonStyle = AppButtonStyle.CANCEL,
        onDismiss = onDismiss,
        onConfirm = onConfirm,
        content = {
            Column(
                modifier = modifier
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(
                    modifier = Modifier.height(21.dp)
                )
                AppText(
                    text = "确认删除",
                    color = colorThemeWhiteText,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // The fixed 43dp box keeps the dialog the same height whether or not the sync
                // notice is shown.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(43.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The note about other devices is shown only to logged-in users.
                    if (isLogin) AppText(
                        text = "同账号其它设备将同步删除",
                        color = colorThemeWhiteText,
                        fontSize = 12.sp,
                    )
                }
            }
        }
    )
}

/**
 * Retry asks Paging to rerun the failed load.
 */
@Composable
private fun LoadErrorFooter(pagingItems: LazyPagingItems<UserReading>) {
    LoadError(onClickRetry = { pagingItems.retry() })
}

/**
 * Footer once nothing is loading. With select-all on, rows that arrived since are selected too; an
 * empty history leads to the book store, otherwise the end text shows.
 */
@Composable
private fun LoadNotLoadingFooter(
    isSelectedAll: Boolean,
    pagingItems: LazyPagingItems<UserReading>,
    vm: ReadHistoryVM,
    scope: CoroutineScope,
    appExternalNavigator: IAppExternalNavigator
) {
    // Keyed on the item count as well, so each new page sends the selection again. For example, a
    // count going from 20 to 40 sends a set of 40 entries while select-all is on.
    LaunchedEffect(isSelectedAll, pagingItems.itemCount) {
        if (isSelectedAll) {
            handleIntent(vm, scope, ReadHistoryContract.UiIntent.OnLoadMoreEnd(pagingItems.itemSnapshotList.toSet()))
        }
    }
    // An empty history offers a button to the main screen instead of the end marker.
    if (pagingItems.itemCount == 0) {
        NoData(
            onClick = { appExternalNavigator.navigateToMain() },
            config = NoDataConfig.BOOKSHELF_NO_DATA
        )
    } else {
        ReachEnd()
    }
}
