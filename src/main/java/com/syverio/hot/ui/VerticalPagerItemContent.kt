/*
 * Builds the content of one vertical pager page by passing a post from videoData, the shared
 * player, screen sizing and UI state into VideoDetailItem, and turning its user callbacks into
 * actions. Likes and favorites on video collections first send a tracking event, then go to
 * handleIntent as UI intents. Profile and collection taps go to the external navigator. When
 * playback ends, the pager scrolls to the next page. Every page shares the one exoPlayer, and the
 * page whose index equals pagerState.currentPage is flagged as current.
 */
package com.syverio.hot.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer
import com.syverio.common.AppBuildConfig
import com.syverio.common.util.logE
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.PostType
import com.syverio.model.post.PostResp
import com.syverio.model.post.isVideoCollection
import com.syverio.runtime.nav.IAppExternalNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * All pages share these constructor values. Any page index passed in must lie within videoData,
 * because each callback indexes the list directly.
 */
class VerticalPagerItemContent(
    private val videoData: List<PostResp>,
    private val pagerState: PagerState,
    private val exoPlayer: ExoPlayer,
    private val screenHeight: Float,
    private val screenWidth: Float,
    private val innerPadding: PaddingValues,
    private val isSeries: Boolean,
    private val vm: VideoDetailVm,
    private val handleIntent: (VideoDetailContract.UiIntent) -> Unit,
    private val sheetState: SheetState,
    private val onBackClick: () -> Unit,
    private val onToReadClick: (PostResp) -> Unit,
    private val uiState: VideoDetailContract.UiState,
    private val appExternalNavigator: IAppExternalNavigator,
    private val scope: CoroutineScope
) {
    /**
     * As a PagerScope extension, this can only be called inside a pager's page content. The index
     * i selects both the post and whether this page counts as current.
     */
    @Composable
    fun PagerScope.asVerticalPagerItemContent(i: Int) {
        // nextImg previews the following post's image and is empty on the last page, for example
        // when i is 4 of 5 posts. The read callback captures currentPage before calling
        // onToReadClick and saves that index to vm afterwards.
        VideoDetailItem(
            item = videoData[i],
            nextImg = videoData.getOrNull(i + 1)?.itemImg.orEmpty(),
            i == pagerState.currentPage,
            exoPlayer = exoPlayer,
            screenHeight.dp,
            screenWidth.dp,
            innerPadding,
            isActive = isSeries,
            vm = vm,
            handleIntent = handleIntent,
            sheetState = sheetState,
            onBackClick = onBackClick,
            onToReadClick = {
                val currentPage = pagerState.currentPage
                onToReadClick(videoData[i])
                vm.saveCurrentVideoIndex(currentPage)
            },
            modifier = Modifier.fillMaxSize(),
            uiState = uiState,
            onItemLike = { isLike ->
                // 如果是视频合集，添加埋点跟踪
                if (videoData[i].isVideoCollection) {
                    val collectionId = videoData[i].collectionId
                    // When isLike is true the dislike event name is chosen, and when it is false
                    // the like name is chosen.
                    val eventName = if (isLike) "video_album_dislike" else "video_album_like"
                    
                    // A null collectionId is tracked as an empty string. The LikeItem intent below
                    // is sent whether or not the post is a collection.
                    TrackManager.getInstance().track(
                        CountType.Action,
                        "playVideoAlbum",
                        eventName,
                        mapOf(
                            "videoAlbumId" to (collectionId ?: ""),
                            "a" to videoData[i].sortOrder,
                            "siteId" to AppBuildConfig.siteId,
                            "contentType" to videoData[i].contentType.toString()
                        )
                    )
                }
                
                handleIntent(VideoDetailContract.UiIntent.LikeItem(isLike, videoData[i].itemId.toString(), videoData[i].itemType ?: PostType.VIDEO, videoData[i].isVideoCollection))
            },
            onItemFavorite = { id, type ->
                // 如果是视频合集，添加埋点跟踪
                if (videoData[i].isVideoCollection) {
                    val isFavorite = videoData[i].isFavorite
                    // Only a stored isFavorite of 1 selects the dismark event, and any other value
                    // selects mark.
                    val eventName = if (isFavorite == 1) "video_album_dismark" else "video_album_mark"
                    
                    // Unlike the like event, this payload carries no sortOrder.
                    TrackManager.getInstance().track(
                        CountType.Action,
                        "playVideoAlbum",
                        eventName,
                        mapOf(
                            "videoAlbumId" to (videoData[i].collectionId ?: ""),
                            "siteId" to AppBuildConfig.siteId,
                            "contentType" to videoData[i].contentType.toString()
                        )
                    )
                }
                handleIntent(VideoDetailContract.UiIntent.FavoriteItem(id, type))
            },
            onClickMoreButton = {
                handleIntent(VideoDetailContract.UiIntent.OnShowFeedback(true))
            },
            onNavigateToCollectionDetail = { post ->
                val collectionId = post.collectionId
                if (!collectionId.isNullOrEmpty()) {
                    // Navigation happens only for a non-null, non-empty collectionId, and the
                    // post's sortOrder is passed along with it.
                    appExternalNavigator.navigateToVideoCollectionDetail(collectionId, post.sortOrder)
                } else {
                    // Otherwise the tap is dropped, leaving only an error log.
                    logE("VideoDetailScreen", "collectionId为空，停止跳转合集详情")
                }
            },
            onNavigateToKocProfile = { kocId ->
                appExternalNavigator.navigateToKocProfile(kocId)
            },
            onNavigateToUserProfile = { userId ->
                appExternalNavigator.navigateToUserProfile(userId)
            },
            onPlayEnd = {
                if (pagerState.currentPage < videoData.size - 1) {
                    // Auto-advance stops on the last page: with 3 posts, ending page 1 scrolls to
                    // page 2, while ending page 2 does nothing.
                    scope.launch {
                        // animateScrollToPage suspends, so it runs in a coroutine launched in
                        // scope. currentPage is read again when that coroutine runs.
                        pagerState.animateScrollToPage(pagerState.currentPage + 1)
                    }
                }
            }
        )
    }
}
