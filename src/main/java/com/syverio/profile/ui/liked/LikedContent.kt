/*
 * Shows the liked-posts tab as a two-column staggered grid driven by LikedContentVm, with an
 * optional banner ad above it and a placeholder when nothing is liked. The grid and the ad
 * visibility follow uiStateFlow. LikedContentEffectCollector drains uiEffectFlow, and
 * LikedContentObserver forwards lifecycle events to the view model. User actions reach the view
 * model through handleIntent, always with the coroutine scope of this composition. The banner
 * appears only after AdHelper reports a successful load and the state says the user is not VIP and
 * ads are allowed.
 */
package com.syverio.profile.ui.liked

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.LikePostResp
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginConfig
import kotlinx.coroutines.CoroutineScope

/**
 * 书架-喜欢tab
 */
@Composable
fun LikedContent(
    page: Int,
    onItemClick: (LikePostResp) -> Unit,
    goToLogin: (JumpLoginConfig) -> Unit,
    refreshState: Boolean,
    isForeground: Boolean,
    isEditMode: Boolean = false,
    isSelectMode: Boolean = false,
    modifier: Modifier = Modifier,
    appExternalNavigator: IAppExternalNavigator,
    onExitManagementMode: () -> Unit,
    vm: LikedContentVm = hiltViewModel(),
) {
    val uiState by vm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()

    // 前台时refreshState发生变化则刷新
    var lastRefreshState by rememberSaveable { mutableStateOf(false) }
    // This effect re-runs only when refreshState changes, and isForeground is read but is not a
    // key. For example, if the flag flips from false to true while in the foreground, the values
    // differ, so a Refresh is sent and true is stored. If the flag flips while in the background,
    // nothing is stored and nothing is sent until the flag changes again. rememberSaveable keeps
    // lastRefreshState across recreation, so a restored screen with an unchanged flag does not
    // refresh again.
    LaunchedEffect(refreshState) {
        if (isForeground && lastRefreshState != refreshState) {
            lastRefreshState = refreshState
            handleIntent(vm, scope, LikedContentContract.UiIntent.Refresh())
        }
    }
    // 刷新登陆状态
    LaunchedEffect(Unit) {
        // This runs once each time the composable enters composition.
        vm.refreshLoginState()
    }

    // 监听UI EffectFlow
    LaunchedEffect(vm) {
        // collect suspends for as long as the effect lives, and a new vm instance restarts it. The
        // collector keeps the goToLogin and onExitManagementMode lambdas from the composition that
        // launched it.
        vm.uiEffectFlow.collect(
            LikedContentEffectCollector(
                goToLogin = goToLogin,
                onExitManagementMode = onExitManagementMode,
                vm = vm,
                scope = scope,
            )
        )
    }

    val containerView = LocalContext.current
    // One FrameLayout is built from the current Context and kept across recompositions, so the
    // loaded ad view is reused rather than recreated.
    val bannerAdContainer = remember { FrameLayout(containerView) }
    val widthDp = LocalConfiguration.current.screenWidthDp
    // The pixel width is passed to loadBannerAdBook as the banner width.
    val widthPx = widthDp.dpToPx
    val bannerAdState by AdHelper.getInstance().bannerAdState.collectAsState()
    var showAdStatus by rememberSaveable { mutableStateOf(false) }// 广告加载状态
    // This maps the shared ad state onto the saveable local flag. States not listed leave the flag
    // as it is.
    LaunchedEffect(bannerAdState) {
        when (bannerAdState) {
            is BannerAdState.LoadSuccess -> {
                Logger.e("书架-加载广告true")
                showAdStatus = true
            }

            is BannerAdState.LoadFailed -> {
                Logger.e("书架-加载广告false")
                showAdStatus = false
            }

            is BannerAdState.Close -> {
                showAdStatus = false
            }

            else -> {

            }

        }
    }
    // 重新加载调用展示广告接口
    val isVipStatus = uiState.isVip
    val isAllowAdStatus = uiState.isAllowAd
    // Both flags are keys, so a change in VIP status or in ad permission either requests a new
    // banner or hides the current one.
    LaunchedEffect(isVipStatus, isAllowAdStatus) {
        Logger.e("书架历史-重新加载广告-是否vip-${uiState.isVip}-是否展示广告-${uiState.isAllowAd}")
        if (!uiState.isVip && uiState.isAllowAd) {
            AdHelper.getInstance().loadBannerAdBook(containerView, 5000, widthPx) { }
        } else {
            showAdStatus = false
        }
    }

    // 注册生命周期观察者，离开时移除
    val lifecycleOwner = LocalLifecycleOwner.current
    // The observer is tied to this lifecycle owner and removed on dispose or when the owner
    // changes, so the lifecycle does not keep holding vm.
    DisposableEffect(lifecycleOwner) {
        val observer = LikedContentObserver(vm, scope)
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Back is intercepted only in management mode. Leaving that mode is sent as an intent instead
    // of popping the screen.
    BackHandler(enabled = uiState.isManagementMode) {
        handleIntent(vm, scope, LikedContentContract.UiIntent.OnChangeManagementMode(false))
    }

    // The grid state is created outside the empty/grid branch, so it is kept while the list
    // switches between those two branches.
    val state = rememberLazyStaggeredGridState()

    Column(
        modifier = modifier.fillMaxSize(),
    ) {
        // All three checks must pass, so a stale successful load still shows nothing once the user
        // becomes VIP or ads are disallowed.
        if (showAdStatus && !isVipStatus && isAllowAdStatus) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp),
                contentAlignment = Alignment.TopStart // 向左顶级对齐
            ) {
                // factory runs once per insertion. The container is first detached from any
                // earlier parent, because an Android View with a parent cannot be added to
                // another.
                AndroidView(
                    modifier = Modifier.fillMaxWidth(),
                    factory = {
                        (bannerAdContainer.parent as? ViewGroup)?.removeView(bannerAdContainer)
                        AdHelper.getInstance().showBannerAd(bannerAdContainer)
                        bannerAdContainer
                    })
            }

        }
        Spacer(modifier = Modifier.height(16.dp))
        // A first-page failure with no data is not treated as empty. It falls through to the grid,
        // which shows the failed item.
        if (uiState.data.isEmpty() && uiState.pageLoadState != PageLoadState.Loading && uiState.pageLoadState != PageLoadState.Failed) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 120.dp),
                contentAlignment = Alignment.Center
            ) {
                NoData(
                    actionClick = {
                        appExternalNavigator.navigateToMain()
                        TrackManager.getInstance().track(CountType.Action, "bookshelf", "bookshelf_golibrary_click")
                    },
                    contentTextType = NoDataConfig.BOOKSHELF_NO_DATA
                )
            }
        } else {
            LazyVerticalStaggeredGrid(
                columns = StaggeredGridCells.Fixed(2),// 设置为2列
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 12.dp),
                state = state,
                verticalItemSpacing = 12.dp,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                overscrollEffect = null,
            ) {
                // The key joins index and itemID, so keys stay unique even if an itemID repeats.
                // However, an item that moves to a new index gets a new key.
                items(
                    count = uiState.data.size,
                    key = { index -> "${index}_${uiState.data[index].itemID}" }
                ) { index ->
                    with(LikedContentItem(rememberUpdatedState(uiState), vm, isEditMode, scope, appExternalNavigator, isSelectMode)) {
                        invoke(index)
                    }
                }
                // Only one trailing full-width item is added, chosen by load state. A failure when
                // data is already present adds none.
                when (uiState.pageLoadState) {
                    PageLoadState.Loading -> {
                        item(span = StaggeredGridItemSpan.FullLine) {
                            LikedContentLoadingItem()
                        }
                    }

                    PageLoadState.Failed -> {
                        // 如果首页就失败了
                        if (uiState.data.isEmpty()) {
                            item(span = StaggeredGridItemSpan.FullLine) {
                                LikedContentFailedItem(modifier)
                            }
                        }

                    }

                    else -> {
                        item(span = StaggeredGridItemSpan.FullLine) {
                            LikedContentFooterItem(modifier)
                        }
                    }
                }
            }
        }

    }

}

/**
 * The intent is wrapped in a lambda and passed to sendUiIntent together with the caller's scope.
 */
private fun handleIntent(
    vm: LikedContentVm,
    scope: CoroutineScope,
    intent: LikedContentContract.UiIntent
) {
    vm.sendUiIntent(scope) { intent }
}
