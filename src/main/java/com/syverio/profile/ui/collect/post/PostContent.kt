/*
 * Shows a profile's collected posts in a two-column staggered grid, driven by the UI state flow of
 * a Hilt-provided view model. On first composition it refreshes the login state and then requests
 * data. User actions such as retry and like go back to the view model as intents. The grid shows
 * post cards when loading succeeded with items, a full-width error with retry when loading failed,
 * and a full-width empty view when it succeeded with none. Each card sends a show event when it
 * becomes visible and a click event after navigating.
 */
package com.syverio.profile.ui.collect.post

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.syverio.businessui.post.PostCard
import com.syverio.businessui.state.LoadError
import com.syverio.common.AppBuildConfig
import com.syverio.design.box.VisibilityAwareBox
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.getLabel
import com.syverio.model.post.getLike
import com.syverio.model.post.isVideoPost
import com.syverio.runtime.nav.IAppExternalNavigator

@Composable
fun PostContent(
    modifier: Modifier = Modifier,
    state: LazyStaggeredGridState,
    appExternalNavigator: IAppExternalNavigator,
    vm: PostContentVm = hiltViewModel()
) {
    // Each new state the view model publishes recomposes the grid.
    val uiState by vm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()

    // Every intent from this screen passes the composition's coroutine scope to the view model
    // along with a lambda that returns the intent.
    fun handleIntent(intent: PostContentContract.UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }

    // With a Unit key this runs once each time PostContent enters composition, not on
    // recomposition. The login state is refreshed before the load intent is sent.
    LaunchedEffect(Unit) {
        vm.refreshLoginState()
        handleIntent(PostContentContract.UiIntent.OnLoadData)
    }
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(2),
        modifier = modifier
            .padding(horizontal = 12.dp)
            .fillMaxSize()
            .background(Color.White),
        state = state,
        contentPadding = PaddingValues(bottom = 100.dp),
        reverseLayout = false,
        verticalItemSpacing = 12.dp,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Cards show only for Success with a non-empty list. Any other load state, such as one
        // still loading, matches no branch, so the grid stays empty.
        if (uiState.pageLoadState == PageLoadState.Success && uiState.collections.isNotEmpty()) {
            items(uiState.collections) { item ->
                val post = item.item
                // A null post or field still produces an event, with an empty postId and a
                // contentType of "null", because toString on a null value returns "null".
                VisibilityAwareBox(
                    onVisible = {
                        TrackManager.getInstance().track(
                            CountType.Page,
                            "post",
                            "post_show",
                            mapOf(
                                "postId" to (post?.itemId ?: ""),
                                "siteId" to AppBuildConfig.siteId,
                                "contentType" to post?.contentType.toString()
                            )
                        )
                    }
                ) {
                    // Null post fields fall back to empty strings or false, so a card always
                    // renders. The like spinner shows while the post's id is in
                    // likeItemChangeList. onLike sends no intent if the id or item type is null.
                    // Measured image heights go into imageHeightMap and are read back as
                    // cacheHeight on later compositions. Posts without an id all share the ""
                    // entry.
                    PostCard(
                        isExist = post?.isVideoPost() == true,
                        itemImg = post?.itemImg ?: "",
                        authorImg = post?.authorImg ?: "",
                        authorName = post?.authorName ?: "",
                        title = post?.title ?: "",
                        content = post?.content ?: "",
                        tag = post?.getLabel() ?: "",
                        like = post?.feedbackLikeCount,
                        liked = post?.getLike() == true,
                        onItemClick = {
                            if (post?.itemType?.name == "VIDEO") {
                                // The video route uses toString, so a null id becomes "null",
                                // while the post route below falls back to "".
                                appExternalNavigator.navigateToVideoDetail((post?.itemId).toString())
                            } else {
                                appExternalNavigator.navigateToPostDetail(post?.itemId ?: "")
                            }
                            TrackManager.getInstance().track(
                                CountType.Action,
                                "post",
                                "post_click",
                                mapOf(
                                    "postId" to (post?.itemId ?: ""),
                                    "siteId" to AppBuildConfig.siteId,
                                    "contentType" to post?.contentType.toString()
                                )
                            )
                        },
                        likeValueChangeLoading = uiState.likeItemChangeList.contains(
                            post?.itemId ?: ""
                        ),
                        onLike = {
                            val itemId = post?.itemId ?: return@PostCard
                            val itemType = post.itemType ?: return@PostCard
                            handleIntent(
                                PostContentContract.UiIntent.OnLike(itemId, itemType)
                            )
                        },
                        cacheHeight = vm.imageHeightMap[post?.itemId],
                        onImageAspectRatioCalculated = { height ->
                            vm.imageHeightMap[post?.itemId ?: ""] = height
                        },
                        showAuthorInfo = true
                    )
                }
            }

        } else if (uiState.pageLoadState == PageLoadState.Failed) {
            // The FullLine span stretches the error across both columns. Its retry sends the same
            // load intent used on first composition.
            item(span = StaggeredGridItemSpan.FullLine) {
                LoadError(
                    onClick = { handleIntent(PostContentContract.UiIntent.OnLoadData) }
                )
            }
        } else if (uiState.pageLoadState == PageLoadState.Success && uiState.collections.isEmpty()) {
            // The empty view also spans both columns, so it is centred in the grid instead of
            // filling one cell.
            item(
                span = StaggeredGridItemSpan.FullLine,
                content = { EmptyCollection() }
            )
        }

    }
}
