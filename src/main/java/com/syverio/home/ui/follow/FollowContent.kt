/*
 * Renders one channel's follow feed. FollowContent gets a FollowVm keyed by the channel id,
 * collects its UI state and one-off effects, and hosts a pull-to-refresh container. The inner grid
 * is drawn only after that container has been measured. Refresh intents reach the VM from a pull
 * gesture or from a change of the external refreshState while in the foreground. Ad visibility
 * comes from the shared AdHelper express-ad state, and grid keys come from post ids made unique.
 * FollowRecommend draws a titled horizontal row of recommended KOC users.
 */
package com.syverio.home.ui.follow

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.itemsIndexed
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.syverio.ad.AdHelper
import com.syverio.ad.ExpressAdState
import com.syverio.common.util.Logger
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.home.components.ModuleTitle
import com.syverio.model.common.ChannelResp
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.PostResp
import com.syverio.model.post.UserKocResp
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 关注页-内容区
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FollowContent(
    resp: ChannelResp,
    onItemClick: (PostResp) -> Unit,
    height: Dp,
    goToLogin: (JumpLoginConfig) -> Unit,
    refreshState: Boolean,
    isForeground: Boolean,
    modifier: Modifier = Modifier,
    appExternalNavigator: IAppExternalNavigator,
    vm: FollowVm = hiltViewModel<FollowVm, FollowVm.Factory>(
        key = "FollowVm_${resp.id}",
        creationCallback = { factory -> factory.create(resp) }
    )
) {
    // The State holder itself is kept alongside the delegated value because
    // FollowPullToRefreshContent receives the holder, so the child reads the current state on its
    // own.
    val uiStateHolder = vm.uiStateFlow.collectAsState()
    val uiState by uiStateHolder
    // 协程作用域
    val coroutineScope = rememberCoroutineScope()

    // Wraps the already-built intent in the producer lambda that sendUiIntent expects, passing the
    // scope tied to this composition.
    fun handleIntent(intent: FollowContract.UiIntent) {
        vm.sendUiIntent(coroutineScope) { intent }
    }

    // Saveable, so after the screen is recreated an unchanged refreshState does not count as a new
    // refresh request.
    var lastRefreshState by rememberSaveable { mutableStateOf(false) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Re-runs only when refreshState changes. isForeground is read but is not a key, so coming to
    // the foreground alone does not re-run it. While in the background a change is skipped and
    // lastRefreshState stays at the old value.
    LaunchedEffect(key1 = refreshState) {
        // Fragment可见并且刷新状态与上一次刷新状态不同时再触发刷新
        if (isForeground && lastRefreshState != refreshState) {
            lastRefreshState = refreshState
            handleIntent(FollowContract.UiIntent.Refresh())
        }
    }
    // Runs once each time FollowContent enters composition.
    LaunchedEffect(Unit) {
        vm.refreshLoginState()
    }
    // Effect收集
    LaunchedEffect(vm) {
        // Keyed on vm, so collection restarts if a different VM instance arrives. Each effect is
        // handed to a LoginEffectCollector built around goToLogin.
        vm.uiEffectFlow.collect(LoginEffectCollector(goToLogin))
    }
    //region 广场流广告相关
    val adState by AdHelper.getInstance().expressAdState.collectAsState()
    // Held as a State object rather than only a value because the grid receives showAdState
    // itself. Being saveable, it keeps the last ad decision across recreation.
    val showAdState = rememberSaveable { mutableStateOf(false) }
    var showAd by showAdState
    LaunchedEffect(adState) {
        // Any other ad state leaves showAd as it was.
        when (adState) {
            is ExpressAdState.LoadSuccess -> {
                Logger.e("广场-加载广告true")
                showAd = true
            }

            is ExpressAdState.LoadFailed -> {
                Logger.e("广场-加载广告false")
                showAd = false
            }

            is ExpressAdState.Close -> {
                showAd = false
            }
            else -> {}
        }
    }
    //endregion

    val gridState = rememberLazyStaggeredGridState()
    // Rebuilt only when uiState.data changes. A null itemId falls back to an index-and-channel
    // placeholder, and a repeated id gets a "#n" suffix. For example, ids "a", null, "a", "a" in
    // channel c1 give "a", "placeholder_1_c1", "a#2", "a#3".
    val itemIdList = remember(uiState.data) {
        buildList {
            val duplicateKeySeen = mutableMapOf<String, Int>()
            uiState.data.forEachIndexed { index, post ->
                val baseKey = post.itemId ?: "placeholder_${index}_${resp.id}"
                val keyCount = duplicateKeySeen[baseKey] ?: 0
                val duplicateNo = keyCount + 1
                duplicateKeySeen[baseKey] = duplicateNo
                add(if (duplicateNo == 1) baseKey else "$baseKey#$duplicateNo")
            }
        }
    }
    // 0.dp doubles as "not yet measured".
    var realHeight by remember { mutableStateOf(0.dp) }
    // Height of the recommended-KOC row, measured when it is placed; the empty-feed footer fills
    // what is left below it.
    val kocListHeight = remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current
    // The indicator spins only while a refresh is running and the page state is Loading.
    PullToRefreshBox(
        isRefreshing = (uiState.isRefresh && uiState.pageLoadState == PageLoadState.Loading),
        onRefresh = {
            handleIntent(FollowContract.UiIntent.Refresh())
            coroutineScope.launch {
                // Launched separately so onRefresh returns at once. The list jumps back to the
                // first item so refreshed content is seen from the top.
                gridState.scrollToItem(0)
            }
        },
        modifier = modifier
            .fillMaxWidth()
            .height(height),
    ) {
        Box(
            Modifier
                .fillMaxSize()
                .onGloballyPositioned {
                    // Set from the first placement only. Later layouts never overwrite it, so the
                    // grid does not resize as the box moves.
                    if (realHeight == Dp.Unspecified || realHeight == 0.dp) {
                        realHeight = with(density) { (it.size.height + height.value).toDp() }
                        Logger.e("realHeight=${realHeight}")
                    }
                }
        ) {
            // Until the measurement above lands, the box stays empty. FollowPullToRefreshContent
            // returns a BoxScope content lambda, which is invoked here with this box's scope.
            if (realHeight != Dp.Unspecified && realHeight != 0.dp) {
                // The grid of the channel's modules (recommended KOCs, the post feed with its ad
                // slots) and the trailing load-state item.
                FollowPullToRefreshContent(
                    availableHeight = height,
                    state = gridState,
                    channel = resp,
                    uiState = uiStateHolder,
                    density = density,
                    vm = vm,
                    scope = coroutineScope,
                    navigator = appExternalNavigator,
                    dataKeys = itemIdList,
                    showAd = showAdState,
                    onItemClick = onItemClick,
                    modifier = Modifier,
                    kocListHeight = kocListHeight
                )(this)
            }
        }
    }
}

/**
 * Sends an intent that is already built through the VM on the given scope.
 */
internal fun handleIntent(vm: FollowVm, scope: CoroutineScope, intent: FollowContract.UiIntent) {
    // Top-level counterpart of the local helper inside FollowContent, for callers that hold the VM
    // and a scope directly.
    vm.sendUiIntent(scope) { intent }
}

/**
 * Draws a 50 dp circle in the white-button theme colour with a black add icon. Taps go through
 * debounceClick.
 */
@Composable
private fun PublishButton(modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) {
    Box(
        modifier = modifier
            .size(50.dp)
            .background(colorThemeWhiteButtonBG, CircleShape)
            .debounceClick { }, contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = Icons.Filled.Add,
            contentDescription = "发布内容",
            tint = Color.Black
        )
    }
}

/**
 * Draws the module title above a horizontally scrolling row of KOC user cards. Show, follow and
 * click events go out through the three callbacks.
 */
@Composable
internal fun FollowRecommend(
    modifier: Modifier = Modifier,
    moduleTitle: String?,
    kocUsers: List<UserKocResp>,
    showEmptyState: Boolean = true,
    onKocShow: (String) -> Unit,
    onKocFollow: (UserKocResp) -> Unit,
    onKocClick: (UserKocResp) -> Unit
) {
    Column(
        modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The "更多" link is shown only when none of the listed users is followed yet.
        ModuleTitle(
            title = moduleTitle.orEmpty(), subText = "更多", onClick = {}, showMore = kocUsers.none { it.isFollow }
        )
        Spacer(modifier = Modifier.height(16.dp))

        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // One row item per user. FollowRecommendItem returns an item-scope lambda, which is
            // invoked with the row item's scope and index and picks its user from the full list.
            items(kocUsers.size) { FollowRecommendItem(kocUsers, onKocShow, onKocFollow, onKocClick)(this, it) }
        }
    }
}
