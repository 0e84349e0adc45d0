/*
 * Shows the bookshelf tab of liked items as a two-column staggered grid of book and post cards,
 * with an optional banner ad above it and an empty state when nothing is liked. Every user action
 * and lifecycle event reaches BookLikeVM through handleIntent as a UiIntent. One-shot UiEffect
 * values come back through BookLikeUiEffectFlowCollector, which sends a guest to login or leaves
 * management mode and reloads after a delete. A reload can be triggered by the parent's
 * refreshState toggle, by pull-to-refresh, by each resume through BookLikeObserver, or by a delete
 * effect. The parent's isManagementMode flag drives the item checks and the bottom bar, while the
 * VM's own flag drives the back handler.
 */
package com.syverio.bookshelf.ui

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.syverio.ad.AdHelper
import com.syverio.ad.BannerAdState
import com.syverio.businessui.state.NoDataConfig
import com.syverio.businessui.state.NoData
import com.syverio.common.ext.dpToPx
import com.syverio.common.util.Logger
import com.syverio.common.util.logD
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.LikePostResp
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginConfig
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.syverio.businessui.R
import com.syverio.businessui.book.BookCard
import com.syverio.businessui.post.PostCard
import com.syverio.design.dialog.AppDialogManager
import com.syverio.design.modifier.debounceClick
import com.syverio.designsys.text.AppText
import com.syverio.model.book.getBookTypeString
import com.syverio.model.book.getImgUrl
import com.syverio.model.book.getLabel
import com.syverio.model.commontypes.PostType
import com.syverio.runtime.nav.JumpLoginDst
import com.syverio.runtime.nav.JumpLoginSrc
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * refreshState works as a toggle: the parent flips it to ask for a reload, and the flip is acted
 * on only while isForeground is true. isSelectedAll makes every item's check show selected,
 * whatever the VM's selection holds. modifier goes to the pull-to-refresh box and to FailedItem.
 */
@Composable
fun BookLikeContent(
    index: Int,
    onItemClick: (LikePostResp) -> Unit,
    goToLogin: (JumpLoginConfig) -> Unit,
    refreshState: Boolean,
    isForeground: Boolean,
    isSelectedAll: Boolean = false,
    isManagementMode: Boolean = false,
    modifier: Modifier = Modifier,
    appExternalNavigator: IAppExternalNavigator,
    onExitManagementMode: () -> Unit,
    vm: BookLikeVM = hiltViewModel(),
) {
    // Every read of uiState below recomposes this function when the VM's state flow emits.
    val uiState by vm.uiStateFlow.collectAsState()
    // The same scope is handed to the VM with every intent, and to the effect collector and the
    // lifecycle observer.
    val scope = rememberCoroutineScope()

    // Holds the last refreshState value acted on and survives recreation, so a rerun effect with
    // an unchanged value does not reload twice. For example, it starts false and the parent flips
    // to true while foreground, so a Refresh is sent and true is stored; after recreation with
    // true, nothing is sent. A flip made while in the background is dropped and not retried on
    // return, because the effect reruns only when refreshState changes.
    var lastRefreshState by rememberSaveable {
        mutableStateOf(false)
    }

    LaunchedEffect(refreshState) {
        if (isForeground && lastRefreshState != refreshState) {
            lastRefreshState = refreshState
            handleIntent(vm, scope, BookLikeContract.UiIntent.Refresh())
        }
    }

    // Runs once each time this content enters composition.
    LaunchedEffect(key1 = Unit) {
        vm.refreshLoginState()
    }

    // Keyed on vm, so collection restarts only for a new VM instance and lasts until the content
    // leaves composition. The collector keeps the goToLogin and onExitManagementMode passed on its
    // first launch.
    LaunchedEffect(key1 = vm) {
        vm.uiEffectFlow.collect(
            BookLikeUiEffectFlowCollector(
                goToLogin = goToLogin,
                onExitManagementMode = onExitManagementMode,
                vm = vm,
                scope = scope
            )
        )
    }

    val context = LocalContext.current
    // A single FrameLayout is kept for this composition as the banner container and handed to the
    // AndroidView factory below.
    val layout = remember {
        FrameLayout(context)
    }

    // The banner width is the screen width in dp converted to pixels.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dpToPx

    // The banner state comes from the AdHelper singleton and not from this VM.
    val bannerAdState by AdHelper.getInstance().bannerAdState.collectAsState()
    // showAd follows the last banner state: a success sets it, a failure or close clears it, and
    // any other state leaves it unchanged.
    var showAd by rememberSaveable {
        mutableStateOf(false)
    }
    LaunchedEffect(key1 = bannerAdState) {
        when (val state = bannerAdState) {
            is BannerAdState.LoadSuccess -> {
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

            else -> {

            }
        }
    }

    val isVip = uiState.isVip
    // Reruns when the VIP or allow-ad flag changes. A non-VIP user with ads allowed triggers a
    // banner load with a 5000 timeout, and its result arrives through bannerAdState because the
    // callback is empty. Any other case hides the banner.
    LaunchedEffect(key1 = isVip, key2 = uiState.isAllowAd) {
        Logger.e(
            "书架历史-重新加载广告-是否vip-${uiState.isVip}-是否展示广告-${
                uiState.isAllowAd
            }"
        )
        if (!uiState.isVip && uiState.isAllowAd) {
            AdHelper.getInstance().loadBannerAdBook(
                context = context,
                timeout = 5000,
                width = screenWidth
            ) {
            }
        } else {
            showAd = false
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // A lifecycle observer added to a lifecycle that is already resumed receives onResume at once,
    // so entering composition also loads VIP and sends a Refresh. The observer is removed on
    // dispose and added again if the owner changes.
    DisposableEffect(lifecycleOwner) {
        val observer = BookLikeObserver(vm, scope)
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }


    // Read from VM state, unlike the isManagementMode parameter used by the grid and the bar.
    val managementMode = uiState.isManagementMode

    // Back is intercepted only while the VM reports management mode, and then it turns that mode
    // off instead of leaving the screen.
    BackHandler(managementMode) {
        handleIntent(vm, scope, BookLikeContract.UiIntent.OnChangeManagementMode(false))
    }

    // Created here so the pull-to-refresh handler can scroll the grid.
    val listState = rememberLazyStaggeredGridState()
    // The indicator shows only when the VM marks a refresh and the page state is Loading; a
    // Loading state without isRefresh shows no indicator.
    PullToRefreshBox(
        isRefreshing = uiState.let { it.isRefresh && it.pageLoadState == PageLoadState.Loading },
        onRefresh = {
            handleIntent(vm, scope, BookLikeContract.UiIntent.Refresh())
            scope.launch {
                // Scrolling to the top runs alongside the refresh intent and does not wait for it.
                launchRefreshScroll(listState)
            }
        }, modifier.fillMaxWidth()
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // All three conditions must hold, so a change to VIP or the ad flag hides the banner
            // at once, before showAd is reset.
            if (showAd && !uiState.isVip && uiState.isAllowAd) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 10.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // A View can have only one parent, so the factory first detaches the shared
                    // layout from any earlier parent. This lets the same layout be attached again
                    // when the banner re-enters composition.
                    AndroidView(
                        factory = {
                            (layout.parent as? ViewGroup)?.removeView(layout)
                            AdHelper.getInstance().showBannerAd(layout)
                            layout
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                    )
                }
            }
            logD("书架-无数据", "data = ${uiState.data.isEmpty()}, state = ${uiState.pageLoadState}")
            // The empty state needs no data and a state other than Loading. During a first load
            // the grid is shown with only its loading footer.
            if(uiState.data.isEmpty() && uiState.pageLoadState != PageLoadState.Loading){
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(bottom = 120.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // A tap opens the main screen and records a bookshelf tracking event.
                    NoData(
                        onClick =  {
                                appExternalNavigator.navigateToMain()
                                TrackManager.getInstance().track(
                                    countType = CountType.Action,
                                    pageCode = "bookshelf",
                                    code = "bookshelf_golibrary_click"
                                )
                        },
                        config = NoDataConfig.BOOKSHELF_NO_DATA
                    )
                }
            } else {
                // Two fixed columns with 12dp gaps. The 100dp bottom padding lets the last row
                // scroll above the management bar, which overlays the grid.
                LazyVerticalStaggeredGrid(
                    columns = StaggeredGridCells.Fixed(2),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp),
                    state = listState,
                    contentPadding = PaddingValues(bottom = 100.dp),
                    verticalItemSpacing = 12.dp,
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    val total = uiState.data.size
                    // Each key joins the position and the itemID, so index 3 with id 42 gives
                    // "3_42" and a null id gives "3_null". Repeated ids stay distinct, but
                    // removing an item changes the key of every later item.
                    items(
                        count = total,
                        key = {
                            val entity = uiState.data[it]
                            "${it}_${entity.itemID}"
                        }
                    ) {
                        BookLikeItem(
                            uiStateData = uiState,
                            vm = vm,
                            isManagementMode = isManagementMode,
                            scope = scope,
                            itemIndex = it,
                            onItemClick = onItemClick,
                            isSelectedAll = isSelectedAll
                        )
                    }
                    // One full-width footer row follows the items, and its content depends on the
                    // load state.
                    when (uiState.pageLoadState) {
                        PageLoadState.Loading -> {
                            item(span = StaggeredGridItemSpan.FullLine, content = ComposableSingletons.lambda_1)
                        }

                        PageLoadState.Failed -> {
                            if (uiState.data.isEmpty()){
                                item(span = StaggeredGridItemSpan.FullLine) {
                                    FailedItem(modifier)
                                }
                            }
                        }

                        else -> {
                            item(span = StaggeredGridItemSpan.FullLine, content = ComposableSingletons.lambda_2)
                        }
                    }
                }
            }
        }
        // Visibility follows the isManagementMode parameter. The bar is aligned to the bottom of
        // the refresh box over the grid and slides by its own full height while fading.
        AnimatedVisibility(
            visible = isManagementMode,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .background(Color.White)
                .navigationBarsPadding()
                .padding(top = 10.dp, bottom = 37.dp),
            enter = slideInVertically {
                it
            } + fadeIn(),
            exit = slideOutVertically {
                it
            } + fadeOut()
        ) {
            BookLikeManagementBar(
                uiState = uiState,
                vm = vm,
                scope = scope
            )
        }
    }
}

/**
 * Every send gives the VM the composition scope and a lambda that yields the intent.
 */
private fun handleIntent(vm: BookLikeVM, scope: CoroutineScope, intent: BookLikeContract.UiIntent) {
    vm.sendUiIntent(scope) {
        intent
    }
}

/**
 * Scrolls the liked grid back to its first item; a refresh starts from the top.
 */
private suspend fun launchRefreshScroll(listState: LazyStaggeredGridState) {
    listState.scrollToItem(0)
}

/**
 * Effects of the liked tab: a guest who likes is sent to login; after a delete the tab leaves
 * management mode and reloads so the removed items are gone.
 */
private class BookLikeUiEffectFlowCollector(
    private val goToLogin: (JumpLoginConfig) -> Unit,
    private val onExitManagementMode: () -> Unit,
    private val vm: BookLikeVM,
    private val scope: CoroutineScope,
) : FlowCollector<BookLikeContract.UiEffect> {
    /**
     * Effects are handled in emission order. The refresh after a delete is sent only after the
     * parent has been told to leave management mode.
     */
    override suspend fun emit(value: BookLikeContract.UiEffect) {
        when (value) {
            is BookLikeContract.UiEffect.GoToLogin ->
                goToLogin(JumpLoginConfig(JumpLoginSrc.Bookshelf, JumpLoginDst.Bookshelf))

            is BookLikeContract.UiEffect.OnDeleteLike -> {
                onExitManagementMode()
                handleIntent(vm, scope, BookLikeContract.UiIntent.Refresh())
            }
        }
    }
}

/**
 * On every resume the VIP and ad flags are read again and the liked list reloads, so changes made
 * elsewhere show. The VM ignores the refresh until its first page has loaded.
 */
private class BookLikeObserver(
    private val vm: BookLikeVM,
    private val scope: CoroutineScope,
) : DefaultLifecycleObserver {
    /**
     * The VIP and ad flags are requested before the refresh intent is sent.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        vm.loadVip()
        handleIntent(vm, scope, BookLikeContract.UiIntent.Refresh())
    }
}

/**
 * One liked item: a book card for a liked book, a post card for anything else. In management mode
 * a tap selects it and the corner shows its check; otherwise a tap opens it.
 */
@Composable
private fun BookLikeItem(
    uiStateData: BookLikeContract.UiState,
    vm: BookLikeVM,
    isManagementMode: Boolean,
    scope: CoroutineScope,
    itemIndex: Int,
    onItemClick: (LikePostResp) -> Unit,
    isSelectedAll: Boolean,
) {
    // itemIndex must be a valid position in uiStateData.data. A null itemID becomes an empty
    // string, which is then used as the key in the height map and the like-change list.
    val item = uiStateData.data[itemIndex]
    val itemId = item.itemID?.toString() ?: ""
    // This is true when the id is in likeItemChangeList, and it is passed to either card as its
    // like-toggled flag.
    val likeChanged = uiStateData.likeItemChangeList.contains(itemId)
    val onClick: () -> Unit = {
        if (isManagementMode) {
            // Selection sends the whole current list as a set along with the tapped item, and the
            // VM decides the new selection.
            handleIntent(vm, scope, BookLikeContract.UiIntent.OnItemSelected(uiStateData.data.toSet(), item))
        } else {
            onItemClick(item)
        }
    }
    // A like tap sends nothing when likeType is null.
    val onLikeClick: () -> Unit = {
        item.likeType?.let { handleIntent(vm, scope, BookLikeContract.UiIntent.LikeItem(itemId, it)) }
    }
    Box(contentAlignment = Alignment.TopStart) {
        val book = item.book
        // A BOOK item whose book is null falls through to the PostCard branch, which shows
        // whatever post fields exist.
        if (item.likeType == PostType.BOOK && book != null) {
            // The height map keeps the first height reported for an id and ignores later reports,
            // so a card keeps its image height when it is composed again.
            BookCard(
                bookType = book.getBookTypeString(),
                img = book.getImgUrl(),
                title = book.title ?: "",
                description = book.description ?: "",
                label = book.getLabel(),
                bookId = book.bookId?.toLongOrNull(),
                likeCount = book.feedbackLikeCount,
                liked = true,
                onClick = onClick,
                likeChanged = likeChanged,
                onLikeClick = onLikeClick,
                imageHeight = vm.imageHeightMap[itemId],
                onImageHeightChanged = { height ->
                    if (vm.imageHeightMap[itemId] == null) vm.imageHeightMap[itemId] = height
                },
            )
        } else {
            // When item.item is null, the text fields fall back to empty strings and the like
            // count to null.
            val post = item.item
            PostCard(
                showVideoIcon = item.likeType == PostType.VIDEO,
                img = post?.itemImg ?: "",
                authorImg = post?.authorImg ?: "",
                authorName = post?.authorName ?: "",
                title = post?.title ?: "",
                description = post?.content ?: "",
                label = post?.tagLabel ?: "",
                likeCount = post?.feedbackLikeCount,
                isLiked = true,
                onClick = onClick,
                likeToggled = likeChanged,
                onLikeClick = onLikeClick,
            )
        }
        if (isManagementMode) {
            // isSelectedAll shows every check as selected; otherwise selectedItems is searched by
            // equality of LikePostResp.
            val selected = isSelectedAll || uiStateData.selectedItems.contains(item)
            Image(
                painter = painterResource(if (selected) R.drawable.ic_selected else R.drawable.ic_unselect),
                contentDescription = if (selected) "已选中" else "未选中",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(8.dp)
                    .size(18.dp),
            )
        }
    }
}

/**
 * Shown when the first page failed and nothing is listed.
 */
@Composable
private fun FailedItem(modifier: Modifier = Modifier) {
    // The caller's modifier is extended with full width and 24dp of vertical padding.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 24.dp),
        contentAlignment = Alignment.Center
    ) {
        AppText(text = "加载失败", color = Color(0xFF939391), fontSize = 14.sp)
    }
}

/**
 * Management bar of the liked tab: delete asks for confirmation first and does nothing while
 * nothing is selected.
 */
@Composable
private fun BookLikeManagementBar(
    uiState: BookLikeContract.UiState,
    vm: BookLikeVM,
    scope: CoroutineScope,
) {
    // This is computed at composition and captured by the click lambda, so a tap acts on the
    // selection as of the last recomposition.
    val isSelectedEmpty = uiState.selectedItems.isEmpty()
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .padding(horizontal = 26.dp)
            .background(Color.White, RoundedCornerShape(9.dp))
            .border(1.dp, Color(0xFFE63D3D), RoundedCornerShape(9.dp))
            .debounceClick {
                if (!isSelectedEmpty) {
                    // Confirm sends DeleteBooks and then dismisses the dialog; the delete effect
                    // later leaves management mode and reloads. The dialog also receives the login
                    // flag.
                    AppDialogManager.show {
                        ConfirmDelDialog(
                            isLogin = uiState.isLogin,
                            onDismissRequest = { AppDialogManager.dismiss() },
                            onClickConfirm = {
                                handleIntent(vm, scope, BookLikeContract.UiIntent.DeleteBooks)
                                AppDialogManager.dismiss()
                            }
                        )
                    }
                }
            },
        contentAlignment = Alignment.Center
    ) {
        AppText(text = "删除", color = Color(0xFFE63D3D), fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    }
}
