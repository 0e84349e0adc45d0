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
    val uiState by vm.uiStateFlow.collectAsState()
    // 协程作用域
    val coroutineScope = rememberCoroutineScope()

    // Every intent is sent on this composable's scope, so sends still pending when it leaves
    // composition are cancelled.
    fun handleIntent(intent: FollowContract.UiIntent) {
        vm.sendUiIntent(coroutineScope) { intent }
    }

    var lastRefreshState by rememberSaveable { mutableStateOf(false) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Runs again whenever the refreshState flag flips. lastRefreshState is saveable, so recreating
    // the screen with an unchanged flag does not refresh again. A flip while not in the foreground
    // is not recorded, so the next flip after returning will still compare against the older
    // value.
    LaunchedEffect(key1 = refreshState) {
        // Fragment可见并且刷新状态与上一次刷新状态不同时再触发刷新
        if (isForeground && lastRefreshState != refreshState) {
            lastRefreshState = refreshState
            handleIntent(FollowContract.UiIntent.Refresh())
        }
    }
    // Runs once when this content enters composition.
    LaunchedEffect(Unit) {
        vm.refreshLoginState()
    }
    // Effect收集
    LaunchedEffect(vm) {
        // Only login jumps are handled here. Other effects are dropped. Collection restarts only
        // if a different vm instance is supplied.
        vm.uiEffectFlow.collect { uiEffect ->
            when (uiEffect) {
                is FollowContract.UiEffect.JumpLogin -> {
                    goToLogin.invoke(uiEffect.config)
                }

                else -> {}
            }
        }
    }
    //region 广场流广告相关
    val adState by AdHelper.instance.expressAdState.collectAsState()
    var showAd by rememberSaveable { mutableStateOf(false) }
    // Only success, failure and close change visibility. Any other ad state keeps the previous
    // value, which is saveable across recreation.
    LaunchedEffect(adState) {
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
    // Grid keys must be unique, so repeats get a counter suffix. Example: item ids [a, b, a, a]
    // become keys [a, b, a#2, a#3]. A null itemId falls back to a key built from the index and
    // channel id. Recomputed only when uiState.data changes.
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
    var realHeight by remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current
    // The indicator shows only for a pull refresh that is still loading, not for load-more.
    PullToRefreshBox(
        isRefreshing = (uiState.isRefresh && uiState.pageLoadState == PageLoadState.Loading),
        onRefresh = {
            handleIntent(FollowContract.UiIntent.Refresh())
            coroutineScope.launch {
                // A pull refresh jumps back to the top so the reloaded first page is in view.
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
                    // The height is measured only on the first positioning that leaves it unset or
                    // zero. Later layout changes never update it.
                    if (realHeight == Dp.Unspecified || realHeight == 0.dp) {
                        realHeight = with(density) { (it.size.height + height.value).toDp() }
                        Logger.e("realHeight=${realHeight}")
                    }
                }
        ) {
            // The list is not composed until realHeight is known, so the first frame shows an
            // empty box.
            if (realHeight != Dp.Unspecified && realHeight != 0.dp) {
                FollowList(
                    gridState = gridState,
                    resp = resp,
                    uiState = uiState,
                    light = realHeight,
                    onPullUp = {
                        handleIntent(FollowContract.UiIntent.Load())
                    },
                    goToContact = {
                        handleIntent(FollowContract.UiIntent.Follow(it))
                    },
                    onItemClick = { post ->
                        handlerRouter(
                            appExternalNavigator = appExternalNavigator,
                            item = post
                        )
                    },
                    toBigImage = onItemClick
                ) {
                    // Keys are looked up by index in itemIdList, which is built from the same
                    // uiState.data, so both lists always have the same length.
                    itemsIndexed(
                        items = uiState.data,
                        key = { index, _ -> itemIdList[index] },
                        span = { _, item -> item.span }
                    ) { index, post ->
                        val spacingModifier = when (index % 2) {
                            // Even and odd indices get mirrored padding: 6dp on the outer edge and
                            // 3dp on the inner edge, so adjacent cards are 6dp apart, matching the
                            // outer margin.
                            0 -> Modifier.padding(start = 6.dp, top = 6.dp, bottom = 6.dp, end = 3.dp)
                            else -> Modifier.padding(start = 3.dp, top = 6.dp, bottom = 6.dp, end = 6.dp)
                        }
                        when {
                            // The item at index 0 always renders the recommended-users header
                            // instead of a post card, whatever that item holds. Real posts start
                            // at index 1.
                            index == 0 -> {
                                // The "more" link is shown only while none of the recommended
                                // users is followed.
                                FollowRecommend(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(
                                            bottom = 16.dp,
                                            top = 32.dp
                                        ),
                                    title = resp.title,
                                    users = uiState.kocs,
                                    showMore = !uiState.kocs.any { it.isFollowed },
                                    onTitleClick = { router ->
                                        appExternalNavigator.routerToWebBrowser(
                                            router
                                        )
                                    },
                                    onFollowClick = { user ->
                                        handleIntent(FollowContract.UiIntent.Follow(user))
                                    },
                                    onUserClick = { user ->
                                        appExternalNavigator.routerToUser(
                                            navController = null,
                                            userId = user.userNo.orEmpty(),
                                            from = mapOf(
                                                ClickThroughStatsParams.CHANNEL_TYPE to ClickThroughStatsParams.FOLLOWER,
                                                ClickThroughStatsParams.CHANNEL_ID to resp.id.toString(),
                                                ClickThroughStatsParams.TAB_TYPE to "",
                                                ClickThroughStatsParams.LABEL_ID to ""
                                            )
                                        )
                                    }
                                )
                            }

                            else -> {
                                WaterfallPostItem(
                                    index = index,
                                    post = post,
                                    cardClick = {
                                        handleIntent(FollowContract.UiIntent.Card(it))
                                    },
                                    modifier = spacingModifier,
                                    clickThroughStatsInput = ClickThroughStatsInput(
                                        channelId = resp.id.toString(),
                                        channelType = ClickThroughStatsParams.FOLLOWER,
                                        tabType = "",
                                        dataType = BaseStatsViewModel.toDataTypeValue(post.cardType),
                                    ),
                                )
                            }
                        }
                    }
                    // The ad is appended as one full-width item after all posts, with a fixed key
                    // so it keeps its identity as the list grows.
                    if (showAd) {
                        item(
                            key = "square-ad",
                            span = StaggeredGridItemSpan.FullLine
                        ) {
                            SquareStreamAdItem(
                                formCode = PostResp.SQUARE_AD_CODE,
                                modifier = Modifier.padding(6.dp),
                                adWidth = PostResp.DEFAULT_AD_WIDTH_DP
                            )
                        }
                    }
                }
            }
        }
    }
}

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

@Composable
internal fun FollowRecommend(
    modifier: Modifier = Modifier,
    title: String?,
    users: List<UserKocResp>,
    showMore: Boolean = true,
    onTitleClick: (String) -> Unit,
    onFollowClick: (UserKocResp) -> Unit,
    onUserClick: (UserKocResp) -> Unit
) {
    Column(
        modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ModuleTitle(
            title = title.orEmpty(), moreText = "更多", onClickMore = {}, isNeedMore = showMore
        )
        Spacer(modifier = Modifier.height(16.dp))

        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Items are addressed by position and have no key, so a reorder of users recomposes by
            // index.
            items(users.size) {
                val user = users[it]
                FollowUserItem(
                    koc = user,
                    onTitleClick = onTitleClick,
                    onFollowClick = onFollowClick,
                    onUserClick = onUserClick
                )
            }
        }
    }
}
