/*
 * Renders a channel's "all" page and a horizontal row of recommended users. BeautyAllContent reads
 * the view model's UI state and forwards user actions to it as intents. It also starts three side
 * effects: refreshing the login state, collecting one-off UI effects into GoToLoginCollector, and
 * logging when the page is shown. The body shows exactly one of three states: an error view, an
 * empty view, or a list with one item per submodule. Each submodule item receives the live state
 * holder and the view model, so it can read state and send intents itself.
 */
package com.syverio.home.ui.beauty.all

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.syverio.businessui.refresh.DisabledPullToRefreshBox
import com.syverio.businessui.state.LoadError
import com.syverio.businessui.state.NoData
import com.syverio.common.util.logI
import com.syverio.home.components.ModuleTitle
import com.syverio.model.book.BookResp
import com.syverio.model.common.ChannelResp
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.PostResp
import com.syverio.model.user.UserFollowRelationsResp
import com.syverio.runtime.nav.IAppExternalNavigator
import kotlinx.coroutines.CoroutineScope

private const val TAG = "BeautyAllContent"

/**
 * 美女频道"全部"
 *
 * @param appExternalNavigator 外部应用导航
 */
@Composable
fun BeautyAllContent(
    param: ChannelResp,
    onClickBook: (BookResp) -> Unit,
    onClickPost: (PostResp) -> Unit,
    modifier: Modifier = Modifier,
    appExternalNavigator: IAppExternalNavigator,
    vm: BeautyAllContentVm = hiltViewModel(
        key = "BeautyAllContentVm_${param.id}"
    ) { factory: BeautyAllContentVm.Factory -> factory.create(param) },
) {
    // The State holder is kept alongside the delegated value because it is passed to each item,
    // which can then read the latest state during its own composition.
    val uiStateHolder = vm.uiStateFlow.collectAsState()
    val uiState by uiStateHolder

    // This scope belongs to the composition, so intents launched on it are cancelled when the
    // composable leaves.
    val coroutineScope = rememberCoroutineScope()

    // Wraps an already-built intent in the lambda form that sendUiIntent takes.
    fun handleIntent(intent: BeautyAllContentContract.UiIntent) {
        vm.sendUiIntent(coroutineScope) { intent }
    }

    // Keyed on Unit, so this runs once each time the composable enters the composition.
    LaunchedEffect(Unit) {
        vm.refreshLoginState()
    }

    // 处理单次 UI Effect
    LaunchedEffect(vm) {
        // Keyed on vm, so collection restarts only if a different view model instance is supplied.
        vm.uiEffectFlow.collect(GoToLoginCollector(appExternalNavigator))
    }

    // 记录页面显示
    LaunchedEffect(param) {
        // Keyed on param, so the log is written again whenever a channel that compares unequal is
        // passed in.
        logI(TAG, "显示了页面： ${param.channelName}")
    }

    DisabledPullToRefreshBox(
        disabled = true,
        isRefreshing = uiState.isRefresh,
        onRefresh = { handleIntent(BeautyAllContentContract.UiIntent.OnRefresh) }
    ) {
        // Failure is checked first, so a failed load shows the error view even if submodule data
        // exists; otherwise an empty list shows NoData.
        if (uiState.pageLoadState == PageLoadState.Failed) {
            LoadError(onClickRetry = {
                handleIntent(BeautyAllContentContract.UiIntent.OnRefresh)
            })
        } else if (uiState.subModuleData.isEmpty()) {
            NoData()
        } else {
            LazyColumn(
                modifier = modifier
            ) {
                // Items have no keys, so Compose identifies them by position in the list.
                for (submodule in uiState.subModuleData) {
                    item {
                        with(
                            BeautyAllContentItem(
                                submodule,
                                param,
                                appExternalNavigator,
                                uiStateHolder,
                                vm,
                                coroutineScope,
                                onClickBook,
                                onClickPost
                            )
                        ) { Invoke() }
                    }
                }

                item(content = BeautyAllBottomSpacer)
            }
        }
    }
}

/**
 * Sends an intent that is already built through the VM on the given scope.
 */
internal fun beautyAllContentHandleIntent(
    vm: BeautyAllContentVm,
    scope: CoroutineScope,
    intent: BeautyAllContentContract.UiIntent
) {
    // Does the same as the local handleIntent, but can be called from outside the composable.
    vm.sendUiIntent(scope) { intent }
}

/**
 * 推荐追更
 */
@Composable
fun FollowRecommend(
    modifier: Modifier = Modifier,
    title: String?,
    showFollow: Boolean = false,
    items: List<UserFollowRelationsResp.UserBaseDetailResp>,
    onVisible: (userId: String) -> Unit,
    onClick: (UserFollowRelationsResp.UserBaseDetailResp) -> Unit,
    onMore: (UserFollowRelationsResp.UserBaseDetailResp) -> Unit = {},
) {
    Column(modifier = modifier.fillMaxWidth()) {
        // A null title is shown as an empty string.
        ModuleTitle(
            title = title.orEmpty(),
            subText = "全部",
            showMore = false,
            onClick = {}
        )

        Spacer(modifier = Modifier.height(16.dp))

        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // FollowRecommendItem receives the whole list and returns a function, which is called
            // here with the item scope and the index. onMore is passed as its follow-click
            // handler.
            items(items.size) { index ->
                FollowRecommendItem(
                    items = items,
                    isShowFollow = showFollow,
                    onVisible = onVisible,
                    onFollowClick = onMore,
                    onClick = onClick,
                )(this, index)
            }
        }

        Spacer(modifier = Modifier.height(16.dp))
    }
}
