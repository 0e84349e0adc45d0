/*
 * Renders a two-column staggered feed of posts from ChoicenessRecommendVm's UI state and turns
 * scrolling, refresh and like taps into intents for that view model. When the composable enters
 * composition it asks the view model to refresh the login state. It also collects one-off effects,
 * turning GoToLogin into a navigation call through goToLogin. Scroll position is watched so that
 * the next page is requested when the list nears its end. Each card reports its visibility to
 * TrackManager, and a footer is added once the view model marks the end of the data.
 */
package com.syverio.home.ui.choiceness.recommend

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.syverio.businessui.post.PostCard
import com.syverio.businessui.refresh.DisabledPullToRefreshBox
import com.syverio.common.AppBuildConfig
import com.syverio.design.box.VisibilityAwareBox
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.PostResp
import com.syverio.model.post.label
import com.syverio.model.post.like
import com.syverio.model.post.isVideoPost
import com.syverio.runtime.nav.JumpLoginConfig
import com.syverio.runtime.nav.JumpLoginDst
import com.syverio.runtime.nav.JumpLoginSrc
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ChoicenessRecommendContent(
    modifier: Modifier = Modifier,
    state: LazyStaggeredGridState,
    onItemClick: (PostResp) -> Unit,
    goToLogin: (JumpLoginConfig) -> Unit,
    vm: ChoicenessRecommendVm = hiltViewModel()
) {
    // Reading uiState through the delegate always gets the current State value, including inside
    // the lambdas below, so the guards see the latest load state.
    val uiState by vm.uiStateFlow.collectAsState()
    // The scope is tied to this composition, and its coroutines are cancelled when the composable
    // leaves. Both handleIntent and the scroll-to-top on refresh use it.
    val scope = rememberCoroutineScope()
    // 刷新登录状态
    LaunchedEffect(Unit) {
        vm.refreshLoginState()
    }

    // Keyed on vm, so the collection restarts only if a different view model instance is supplied.
    // GoToLogin always builds a config with Main as both the source and the destination.
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect { uiEffect ->
            when (uiEffect) {
                is ChoicenessRecommendContract.UiEffect.GoToLogin -> {
                    goToLogin(
                        JumpLoginConfig(
                            JumpLoginSrc.Main,
                            JumpLoginDst.Main,
                            true
                        )
                    )
                }
            }
        }
    }
    LaunchedEffect(
        state
    ) {
        // snapshotFlow recomputes whenever layoutInfo changes and emits only when the boolean
        // differs from its last value, so a load-more fires on the change to true, not on every
        // scroll frame. For example, with totalCount 20 and last visible index 17, 17 >= 17 gives
        // true. An empty list gives -1 and 0, which stays false because of totalCount > 0.
        snapshotFlow {
            val lastVisibleIndex = state.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
            val totalCount = state.layoutInfo.totalItemsCount

            // 判断是否滑到倒数第三个
            lastVisibleIndex >= totalCount - 3 && totalCount > 0
        }.collect { shouldLoad ->
            if (shouldLoad && uiState.pageLoadState != PageLoadState.Loading) {
                handleIntent(
                    vm,
                    scope,
                    ChoicenessRecommendContract.UiIntent.OnLoadMore
                )
            }
        }

    }
    //自研下拉刷新，自动滚动列表
    val isRefreshing = uiState.isRefresh && uiState.pageLoadState == PageLoadState.Loading
    // isRefreshing requires isRefresh, so a load-more in progress does not show the refresh
    // indicator. onRefresh sends OnRefresh and then jumps the grid back to item 0 in a separate
    // coroutine.
    DisabledPullToRefreshBox(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(),
        disabled = true,
        isRefreshing = isRefreshing,
        onRefresh = {
            handleIntent(vm, scope, ChoicenessRecommendContract.UiIntent.OnRefresh)
            scope.launch {
                state.scrollToItem(index = 0)
            }
        }
    ) {

        LazyVerticalStaggeredGrid(
            modifier = modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            columns = StaggeredGridCells.Fixed(2),
            state = state,
            contentPadding = PaddingValues(bottom = 100.dp),
            verticalItemSpacing = 12.dp,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Items are addressed by position in uiState.data. Each position becomes one tracked
            // card.
            items(uiState.data.size) { index ->
                val item = uiState.data[index]
                VisibilityAwareBox(
                    onVisible = {
                        TrackManager.getInstance().track(
                            CountType.Page,
                            "post",
                            "post_show",
                            buildMap {
                                // A post with no itemId is reported with an empty postId, not
                                // skipped.
                                put(
                                    "postId",
                                    item.itemId ?: ""
                                )
                                put("siteId", AppBuildConfig.siteId)
                                put("contentType", item.contentType.toString())
                            }
                        )

                    }) {
                    // likeToggled is true when the post's id appears in the view model's
                    // likeItemChangeList. Measured heights are written straight into
                    // vm.imageHeightMap under the post's id.
                    PostCard(
                        showVideoIcon = item.isVideoPost,
                        img = item.itemImg ?: "",
                        authorImg = item.authorImg ?: "",
                        authorName = item.authorName ?: "",
                        title = item.title ?: "",
                        description = item.content ?: "",
                        label = item.label,
                        likeCount = item.feedbackLikeCount,
                        isLiked = item.like,
                        likeToggled = uiState.likeItemChangeList.contains(item.itemId?:""),
                        onClick = {
                            onItemClick(item)
                        },
                        onLikeClick = {
                            item.apply {
                                // A like intent is sent only when both itemId and itemType are
                                // non-null; otherwise the tap does nothing.
                                item.itemId?.let {
                                    item.itemType?.let { itemType ->
                                        handleIntent(
                                            vm,
                                            scope,
                                            ChoicenessRecommendContract.UiIntent.LikeItem(
                                                it,
                                                itemType
                                            )
                                        )
                                    }
                                }
                            }
                        },
                        onHeightChange = {
                            vm.imageHeightMap[item.itemId ?: ""] = it
                        })
                }
            }

            // The footer spans both columns and is counted in totalItemsCount, so once it is shown
            // it takes part in the last-three threshold above.
            if (uiState.endReached) {
                item(span = StaggeredGridItemSpan.FullLine) {
                    Text(
                        text = "已经到底了~", modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 16.dp),
                        textAlign = TextAlign.Center,
                        color = Color(0xFF999999),
                    )
                }
            }
        }

    }
}

/**
 * Wraps a ready-made intent in the lambda form that sendUiIntent takes, running it in the caller's
 * composition scope.
 */
private fun handleIntent(
    vm: ChoicenessRecommendVm,
    scope: CoroutineScope,
    intent: ChoicenessRecommendContract.UiIntent,
) {
    vm.sendUiIntent(scope) { intent }
}
