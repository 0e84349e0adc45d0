/*
 * Shows one KOC's posts in a two-column staggered grid in which every sixth slot is an ad slot
 * that draws nothing, so ten posts take twelve slots. The ViewModel's UI state drives the content,
 * and intents go back to it through handleIntent. Card clicks and card visibility send tracking
 * events, a UI effect opens the login screen, and the load state picks the loading, empty, error
 * or "no more" view.
 */
package com.syverio.home.ui.profile.post

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import com.syverio.businessui.R
import com.syverio.businessui.post.PostCard
import com.syverio.businessui.state.Loading
import com.syverio.businessui.state.LoadError
import com.syverio.businessui.state.NoData
import com.syverio.common.AppBuildConfig
import com.syverio.design.box.VisibilityAwareBox
import com.syverio.designsys.text.AppText
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.label
import com.syverio.model.post.like
import com.syverio.model.post.isVideoPost
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginConfig
import com.syverio.runtime.nav.JumpLoginDst
import com.syverio.runtime.nav.JumpLoginSrc
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

@Composable
fun KocPostContent(
    kocId: String,
    externalNavigator: IAppExternalNavigator,
    navigator: DestinationsNavigator,
    vm: KocPostContentVm = hiltViewModel(),
) {
    // Reading uiState.value during composition makes this composable recompose each time the
    // ViewModel emits a new state.
    val uiState = vm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()

    // 通过 ViewModel 在当前协程作用域中发送意图
    fun handleIntent(intent: KocPostContentContract.UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }

    // Keyed on kocId, so this refresh runs again whenever the screen is shown for a different KOC.
    LaunchedEffect(kocId) {
        handleIntent(KocPostContentContract.UiIntent.OnRefresh(kocId))
    }
    // Keyed on Unit, so the login state is refreshed once each time this composable enters the
    // composition.
    LaunchedEffect(Unit) {
        vm.refreshLoginState()
    }

    // Collects one-shot effects for as long as this ViewModel instance stays the same, and stops
    // when the composable leaves.
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect { effect ->
            when (effect) {
                is KocPostContentContract.UiEffect.GoToLogin -> {
                    // Opens login with backToSaveState set to true.
                    externalNavigator.navigateToLogin(
                        config = JumpLoginConfig(
                            JumpLoginSrc.Main, JumpLoginDst.Main, backToSaveState = true
                        )
                    )
                }
            }
        }
    }

    // The same grid state is read by shouldShowBottomNoMore to decide whether the footer is shown.
    val state = rememberLazyStaggeredGridState()
    // Used below to make the error cell as tall as the screen.
    val screenHeightDp = LocalConfiguration.current.screenHeightDp.dp

    // 生成稳定的 key 列表：基于 itemId + 序号，确保同一 itemId 多次出现时 key 仍然唯一
    val postKeys = remember(uiState.value.data) {
        val seen = mutableMapOf<String, Int>()
        uiState.value.data.mapIndexed { index, post ->
            val base = post.itemId ?: "placeholder_${index}_$kocId"
            // Counts each base key as it appears, so item IDs ["a","b","a","a"] become
            // "a","b","a#2","a#3". A null itemId at index 2 becomes "placeholder_2_<kocId>".
            val count = (seen[base] ?: 0) + 1
            seen[base] = count
            if (count == 1) base else "${base}#${count}"
        }
    }

    // An empty list that has not failed is drawn outside the grid. An empty list that has failed
    // goes to the grid branch, where LoadError is added as a full-line item.
    if (uiState.value.data.isEmpty() && uiState.value.pageLoadState != PageLoadState.Failed) {
        Box(
            modifier = Modifier
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(
                        bottomEnd = 20.dp, bottomStart = 20.dp,
                    )
                )
                .fillMaxSize(),
            contentAlignment = Alignment.TopCenter
        ) {
            Spacer(modifier = Modifier.height(36.dp))
            // With no data, this shows Loading only in the Loading state and NoData in every other
            // state except Failed.
            if (uiState.value.pageLoadState == PageLoadState.Loading) Loading() else NoData()
        }

    } else {
        // Computed before the grid is built, so it uses the layout from the previous measure pass.
        val shouldShowBottomNoMore =
            (uiState.value.pageLoadState == PageLoadState.Success && uiState.value.data.isNotEmpty()
                    && shouldShowBottomNoMore(state))
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Two fixed columns with 12dp gaps both ways. The white background has only its bottom
            // corners rounded.
            LazyVerticalStaggeredGrid(
                columns = StaggeredGridCells.Fixed(2),
                modifier = Modifier
                    .background(
                        color = Color.White, shape = RoundedCornerShape(
                            bottomEnd = 20.dp, bottomStart = 20.dp,
                        )
                    )
                    .padding(horizontal = 16.dp)
                    .fillMaxSize(),
                state = state,
                verticalItemSpacing = 12.dp,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // One ad slot is added for each full five posts. For 10 posts the count is 12, and
                // indices 5 and 11 are ad slots because (index + 1) % 6 == 0. With 4 posts there
                // are no ad slots.
                items(
                    count = uiState.value.data.size + uiState.value.data.size / 5,
                    key = { index ->
                        val isPostIndex = (index + 1) % 6 != 0
                        if (!isPostIndex) {
                            "ad_${(index + 1) / 6}_${kocId}"
                        } else {
                            // Subtracts the number of ad slots at or before this index. Index 7
                            // gives 7 - 8/6 = 6, and index 4 gives 4 - 0 = 4.
                            val postIndex = index - ((index + 1) / 6)
                            // Falls back to a placeholder when postIndex is past the end of
                            // postKeys. The ad slot at index 5 gets the key "ad_1_<kocId>".
                            postKeys.getOrNull(postIndex) ?: "placeholder_${postIndex}_${kocId}"
                        }
                    }
                ) { index ->
                    val actualIndex = index - ((index + 1) / 6)
                    // This skips ad slots and guards against a slot index that maps past the end of data.
                    if ((index + 1) % 6 != 0 && actualIndex >= 0 && actualIndex < uiState.value.data.size) {
                        // Ad slots fail the check above and draw nothing in their cell.
                        val post = uiState.value.data[actualIndex]
                        // Sends a post_show page event with the post ID, site ID and content type
                        // when the card becomes visible.
                        VisibilityAwareBox(
                            onVisible = {
                                TrackManager.getInstance().track(
                                    CountType.Page,  // countType
                                    "post",          // page - 页面名称
                                    "post_show",     // eventId - 事件ID（曝光事件）
                                    mapOf(            // customProperties
                                        "postId" to (post.itemId ?: ""),
                                        "siteId" to AppBuildConfig.siteId,
                                        "contentType" to post.contentType.toString()
                                    )
                                )
                            }
                        ) {
                            // Missing image, avatar, name, title or content values become empty
                            // strings before they are passed to PostCard.
                            val isVideoPost = post.isVideoPost
                            val imageUrl = post.itemImg ?: ""
                            val avatarUrl = post.authorImg ?: ""
                            val authorDisplayName = post.authorName ?: ""
                            val title = post.title ?: ""
                            val subTitle = post.content ?: ""
                            val tags = post.label
                            val favoritesCount = post.like
                            val itemImageHeight =
                                vm.imageHeightMap[post.itemId]

                            PostCard(
                                showVideoIcon = isVideoPost,
                                img = imageUrl,
                                authorImg = avatarUrl,
                                authorName = authorDisplayName,
                                title = title,
                                description = subTitle,
                                label = tags,
                                likeCount = post.feedbackLikeCount,
                                isLiked = favoritesCount,
                                onClick = {
                                    if (post.isVideoPost) {
                                        // Video posts open the video detail screen and other posts
                                        // open post detail. The post_click event is sent after
                                        // navigation, with the same properties as post_show.
                                        externalNavigator.navigateToVideoDetail(post.itemId ?: "")
                                    } else {
                                        externalNavigator.navigateToPostDetail(post.itemId ?: "")
                                    }
                                    TrackManager.getInstance().track(
                                        CountType.Action,  // countType
                                        "post",          // page - 页面名称
                                        "post_click",     // eventId - 事件ID（点击事件）
                                        mapOf(            // customProperties
                                            "postId" to (post.itemId ?: ""),
                                            "siteId" to AppBuildConfig.siteId,
                                            "contentType" to post.contentType.toString()
                                        )
                                    )
                                },
                                likeToggled = false,
                                onLikeClick = {
                                    val itemId = post.itemId
                                    val itemType = post.itemType
                                    if (itemId != null && itemType != null) {
                                        // A like is only sent when both itemId and itemType are
                                        // present. Otherwise the tap does nothing.
                                        handleIntent(
                                            KocPostContentContract.UiIntent.LikeItem(
                                                itemId = itemId,
                                                type = itemType
                                            )
                                        )
                                    }
                                },
                                onHeightChange = { height ->
                                    vm.imageHeightMap[post.itemId ?: ""] = height
                                })
                        }
                    }
                }
                // Adds at most one full-width item after the posts, chosen by the load state.
                when (uiState.value.pageLoadState) {
                    PageLoadState.Loading -> {
                        // In the Loading state the item is always added, but the spinner is drawn
                        // only when posts already exist, as while more posts load.
                        item(span = StaggeredGridItemSpan.FullLine) {
                            if (uiState.value.data.isNotEmpty()) {
                                Loading()
                            }
                        }
                    }

                    PageLoadState.Failed -> {
                        // If loading fails while posts exist, no item is added, so the posts
                        // already loaded stay on screen.
                        if (uiState.value.data.isEmpty()) {
                            item(span = StaggeredGridItemSpan.FullLine) {
                                // The cell is one screen tall so that the centred retry view lands
                                // in the middle of the screen.
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(screenHeightDp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // Retry sends the same refresh intent as the first load.
                                    LoadError({
                                        handleIntent(
                                            KocPostContentContract.UiIntent.OnRefresh(kocId)
                                        )
                                    })
                                }
                            }
                        }
                    }

                    else -> {
                        // Adds an empty full-line item only when the footer is not shown. This
                        // item is counted in layoutInfo.totalItemsCount.
                        if (!shouldShowBottomNoMore) {
                            item(span = StaggeredGridItemSpan.FullLine) {

                            }
                        }
                    }
                }
            }
            //绘制没有更多数据控件
            if (uiState.value.pageLoadState == PageLoadState.Success && shouldShowBottomNoMore) {
                // The footer is drawn over the bottom of the outer Box, not as a grid item, and
                // only when the whole list fits on screen.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp)
                        .align(Alignment.BottomCenter),
                    contentAlignment = Alignment.Center
                ) {
                    AppText(
                        text = stringResource(R.string.no_more),
                        color = Color(0xFF898E97),
                        fontSize = 12.sp
                    )
                }
            }

        }
    }

}

/**
 * Returns true only when every grid item is visible and their combined height is less than 98% of
 * the viewport. With a 1000px viewport, items spanning y 0 to 900 give 900 < 980, which is true,
 * while a span of 990 gives false.
 */
@Composable
private fun shouldShowBottomNoMore(state: LazyStaggeredGridState): Boolean {
    val layoutInfo = state.layoutInfo
    val totalItemsCount = layoutInfo.totalItemsCount
    val visibleItemsInfo = layoutInfo.visibleItemsInfo
    // Returns false if any item is off-screen, if the grid is empty, or if nothing has been laid
    // out yet.
    if (visibleItemsInfo.size < totalItemsCount || totalItemsCount <= 0 || visibleItemsInfo.isEmpty()) return false
    // The span runs from the top of the highest visible item to the bottom of the lowest, which
    // covers both columns of the staggered grid.
    val contentTop = visibleItemsInfo.minOfOrNull { it.offset.y } ?: 0
    val contentBottom = visibleItemsInfo.maxOfOrNull { it.offset.y + it.size.height } ?: 0
    val contentHeight = contentBottom - contentTop
    // The viewport height is the distance between the start and end offsets of the grid's own
    // layout.
    val viewportHeight = layoutInfo.viewportEndOffset - layoutInfo.viewportStartOffset
    return contentHeight < viewportHeight * 0.98f
}
