/*
 * Shows a two-column staggered feed of posts from ChoicenessLatestVm, or a full-screen error with
 * a retry button when the page load state is Failed. State is collected from the view model's
 * state flow, and user actions and scroll position go back as UiIntents through sendUiIntent on a
 * composition-scoped coroutine scope. A separate effect flow turns GoToLogin effects into the
 * goToLogin callback. Login state is refreshed once on entry, and each card reports its visibility
 * to tracking and writes its measured image height into the view model's imageHeightMap.
 */
package com.syverio.home.ui.choiceness.latest

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.syverio.businessui.post.PostCard
import com.syverio.businessui.state.LoadError
import com.syverio.common.AppBuildConfig
import com.syverio.design.box.VisibilityAwareBox
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.PostResp
import com.syverio.model.post.isVideoPost
import com.syverio.model.post.label
import com.syverio.model.post.like
import com.syverio.runtime.nav.JumpLoginConfig
import com.syverio.runtime.nav.JumpLoginDst
import com.syverio.runtime.nav.JumpLoginSrc

import kotlinx.coroutines.launch
import com.syverio.businessui.state.ReachEnd

/**
 * The caller supplies the grid state, so the scroll position is held outside this composable. When
 * no vm is passed, a Hilt-provided instance is used.
 */
@Composable
fun ChoicenessLatestContent(
    modifier: Modifier = Modifier,
    state: LazyStaggeredGridState,
    onItemClick: (resp: PostResp) -> Unit,
    goToLogin: (JumpLoginConfig) -> Unit,
    vm: ChoicenessLatestVm = hiltViewModel()
) {
    // Reading through the delegate returns the latest value on each access, so the load-more
    // collector below sees the current pageLoadState and not a value captured at launch.
    val uiState by
        vm.uiStateFlow.collectAsState()
    // This scope is cancelled when the composable leaves composition. It is passed to every
    // sendUiIntent call and also runs the scroll back to the top.
    val scope = rememberCoroutineScope()
    
    // The Unit key makes this run once each time the composable enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        vm.refreshLoginState()
    }
    
    // The vm key restarts collection if a different view model instance is passed in. GoToLogin is
    // the only effect this handles.
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect { effect ->
            when (effect) {
                is ChoicenessLatestContract.UiEffect.GoToLogin -> {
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

    // Load the next page once the last visible item is within 3 of the end
    LaunchedEffect(state) {
        // snapshotFlow re-reads layoutInfo on every layout change but emits only when the boolean
        // changes. Load-more therefore fires when the threshold is crossed, not on each scroll
        // frame.
        snapshotFlow {
            val lastVisibleItemIndex =
                state.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
            val totalItemsCount = state.layoutInfo.totalItemsCount
            // With 20 items and the last visible index at 17, 17 >= 17 gives true and a load
            // starts; index 16 gives false. With an empty list the index is -1, and -1 >= -3 would
            // be true, so the totalItemsCount > 0 check keeps load-more from firing when there are
            // no items.
            lastVisibleItemIndex >= totalItemsCount - 3 && totalItemsCount > 0
        }.collect { shouldLoad ->
            if (shouldLoad && uiState.pageLoadState != PageLoadState.Loading) {
                // A true that arrives while Loading is dropped. Because the flow emits only on
                // change, the next request comes only after the value turns false and then true
                // again.
                vm.sendUiIntent(scope) {
                    ChoicenessLatestContract.UiIntent.OnLoadMore
                }
            }
        }
    }

    // Failed replaces the whole grid with the error view. Every other state renders the list.
    when (uiState.pageLoadState) {
        PageLoadState.Failed -> {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 80.dp),
                contentAlignment = Alignment.Center
            ) {
                LoadError({
                    vm.sendUiIntent(scope) {
                        // Retry passes false, while the pull gesture passes true. The pull
                        // indicator is shown only when uiState.isRefresh is true during Loading.
                        ChoicenessLatestContract.UiIntent.OnRefresh(false)
                    }
                })
            }
        }

        else -> {
            // A Loading state caused by load-more, where isRefresh is false, shows no pull
            // spinner.
            val isRefreshing =
                uiState.isRefresh && uiState.pageLoadState == PageLoadState.Loading

            PullToRefreshBox(
                isRefreshing = isRefreshing,
                onRefresh = remember(vm, scope, state) {
                    {
                        // The refresh intent and the jump to the top are started together. The
                        // remember keys rebuild this lambda only when vm, scope or state change.
                        vm.sendUiIntent(scope) {
                            ChoicenessLatestContract.UiIntent.OnRefresh(true)
                        }
                        scope.launch { state.scrollToItem(0) }
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
            ) {
                // The caller's modifier is applied to the grid, not to the surrounding
                // PullToRefreshBox.
                LazyVerticalStaggeredGrid(
                    columns = StaggeredGridCells.Fixed(2),
                    modifier = modifier
                        .fillMaxWidth()
                        .fillMaxHeight(),
                    state = state,
                    contentPadding = PaddingValues(bottom = 100.dp),
                    verticalItemSpacing = 12.dp,
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Items are added by index with no keys, so the grid identifies items by their
                    // position in uiState.data.
                    items(
                        count = uiState.data.size
                    ) { index ->
                        val resp = uiState.data[index]
                        VisibilityAwareBox(
                            onVisible = remember(resp) {
                                {
                                    // The visibility callback is remembered per post. A null
                                    // itemId is sent as an empty postId.
                                    TrackManager.getInstance().track(
                                        CountType.Page, "post", "post_show", mapOf(
                                            "postId" to (resp.itemId ?: ""),
                                            "siteId" to AppBuildConfig.siteId,
                                            "contentType" to resp.contentType.toString()
                                        )
                                    )
                                }
                            }
                        ) {
                            // Null text and image fields become empty strings before they reach
                            // the card.
                            PostCard(
                                showVideoIcon = resp.isVideoPost,
                                img = resp.itemImg ?: "",
                                authorImg = resp.authorImg ?: "",
                                authorName = resp.authorName ?: "",
                                title = resp.title ?: "",
                                description = resp.content ?: "",
                                label = resp.label,
                                likeCount = resp.feedbackLikeCount,
                                isLiked = resp.like,
                                onClick = remember(resp, onItemClick) {
                                    {
                                        onItemClick(resp)
                                    }
                                },
                                likeToggled = uiState.likeItemChangeList.contains(resp.itemId ?: ""),
                                onLikeClick = remember(resp, vm, scope) {
                                    {
                                        // The like intent is sent only when both itemId and
                                        // itemType are non-null; otherwise the tap does nothing.
                                        resp.itemId?.let { itemId ->
                                            resp.itemType?.let { itemType ->
                                                vm.sendUiIntent(scope) {
                                                    ChoicenessLatestContract.UiIntent.LikeItem(
                                                        itemId,
                                                        itemType
                                                    )
                                                }
                                            }
                                        }
                                    }
                                },
                                onHeightChange = remember(vm, resp) {
                                    { height ->
                                        vm.imageHeightMap[resp.itemId ?: ""] = height
                                    }
                                })
                        }
                    }

                    /***************************************************************************
                     * 如果没有更多了, 让他占满一行的尾部
                     ***************************************************************************/
                    if (uiState.endReached) {
                        // This end marker is added only when endReached is true. It also adds one
                        // to totalItemsCount, which the load-more threshold above counts.
                        item(span = StaggeredGridItemSpan.FullLine) {
                            ReachEnd(modifier = Modifier)
                        }
                    }
                }
            }
        }
    }
}
