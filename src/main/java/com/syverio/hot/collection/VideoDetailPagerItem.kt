/*
 * Renders one page of a pager of video posts by passing the post at pageIndex, the pager position
 * and a set of remembered callbacks to VideoDetailItem. Like and favorite actions send a tracking
 * event when the post is a video collection, then always forward an intent through handleIntent.
 * When playback ends, playNextVideo checks whether a later page exists before moving on. The
 * playback-speed value and its dialog flag are MutableState objects owned by the caller, so every
 * page reads and writes the same state.
 */
package com.syverio.hot.collection

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.syverio.businessui.video.VideoPlayerPoolVm
import com.syverio.common.util.AppToaster
import com.syverio.common.util.logE
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.model.post.PostResp
import com.syverio.model.post.isVideoCollection
import com.syverio.runtime.nav.IAppExternalNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 视频详情页面项组件
 * 包含VideoDetailItem以及其所有状态管理逻辑
 */
@Composable
fun PagerScope.VideoDetailPagerItem(
    pageIndex: Int,
    videoData: List<PostResp>,
    pagerState: PagerState,
    isFullScreen: Boolean,
    playerVm: VideoPlayerPoolVm,
    screenHeight: Float,
    screenWidth: Float,
    innerPadding: PaddingValues,
    onBackClick: () -> Unit,
    onToReadClick: (PostResp) -> Unit,
    videoCollectionVm: VideoCollectionVm,
    uiState: VideoCollectionContract.UiState,
    handleIntent: (VideoCollectionContract.UiIntent) -> Unit,
    appExternalNavigator: IAppExternalNavigator,
    scope: CoroutineScope,
    onFullScreen: (Boolean) -> Unit,
    currentMultiplier: MutableState<Float>,
    showMultiplierDialog: MutableState<Boolean>
) {
    // Indexing throws if pageIndex is outside 0 until videoData.size, so the caller must keep the
    // two consistent.
    val currentVideoData = videoData[pageIndex]

    val dataSize = videoData.size

    val onVideoSelectedCallback = remember(
        pagerState,
        onToReadClick,
        videoData,
        pageIndex,
        videoCollectionVm
    ) {
        {
            // The current page is read before onToReadClick runs, so the saved index is the page
            // shown at click time, which can differ from pageIndex.
            val oldIndex = pagerState.currentPage
            onToReadClick(videoData[pageIndex])

            // 保存当前视频索引
            videoCollectionVm.saveCurrentVideoIndex(oldIndex)
        }
    }

    val onLikeClickCallback = remember(videoData, pageIndex, handleIntent) {
        { like: Boolean ->
            // contentType 为 4 时上报合集埋点
            if (videoData[pageIndex].isVideoCollection) {
                // The action label depends on the like flag, and the payload carries the
                // collection id (empty if null), sortOrder and the site id.
                TrackManager.getInstance().track(
                    CountType.Action,
                    "playVideoAlbum",
                    if (like) "video_album_dislike" else "video_album_like",
                    mapOf(
                        "videoAlbumId" to (videoData[pageIndex].collectionId ?: ""),
                        "a" to videoData[pageIndex].sortOrder,
                        "siteId" to com.syverio.common.AppBuildConfig.siteId,
                    )
                )
            }
            // This runs for every post, not only collections; the id is stringified and a null
            // itemType falls back to PostType.VIDEO.
            handleIntent(
                VideoCollectionContract.UiIntent.LikeItem(
                    isLike = like,
                    itemId = videoData[pageIndex].id.toString(),
                    type = videoData[pageIndex].itemType ?: com.syverio.model.commontypes.PostType.VIDEO
                )
            )
        }
    }

    val onFavoriteClickCallback = remember(videoData, pageIndex, handleIntent) {
        { _: String ->
            if (videoData[pageIndex].isVideoCollection) {
                // Only a value of exactly 1 takes the dismark branch, so null or any other value
                // is tracked as mark.
                if (videoData[pageIndex].isFavorite == 1) {
                    TrackManager.getInstance().track(
                        CountType.Action,
                        "playVideoAlbum",
                        "video_album_dismark",
                        mapOf(
                            "videoAlbumId" to (videoData[pageIndex].collectionId ?: ""),
                            "siteId" to com.syverio.common.AppBuildConfig.siteId,
                        )
                    )
                } else {
                    TrackManager.getInstance().track(
                        CountType.Action,
                        "playVideoAlbum",
                        "video_album_mark",
                        mapOf(
                            "videoAlbumId" to (videoData[pageIndex].collectionId ?: ""),
                            "siteId" to com.syverio.common.AppBuildConfig.siteId,
                        )
                    )
                }
            }
            // The intent is keyed by collectionId rather than the post id, and the String argument
            // the callback receives is ignored.
            handleIntent(
                VideoCollectionContract.UiIntent.FavoriteItem(
                    itemId = videoData[pageIndex].collectionId ?: ""
                )
            )
        }
    }

    // openCollection is a PagerScope extension, so the receiver is a remember key alongside the
    // navigator.
    val onDetailClickCallback = remember(this, appExternalNavigator) {
        { post: PostResp ->
            openCollection(appExternalNavigator, post)
        }
    }

    val onToNextEpisodeCallback = remember(pagerState, videoData, scope, handleIntent) {
        {
            playNextVideo(
                pagerState = pagerState,
                videoData = videoData,
                scope = scope,
                handleIntent = handleIntent
            )
        }
    }

    // Every click sends the same intent with the flag set to true.
    val onShowFeedbackCallback = remember(handleIntent) {
        { handleIntent(VideoCollectionContract.UiIntent.OnShowFeedback(true)) }
    }


    // 倍速切换回调
    val onMultiplierClickCallback = remember {
        {
            // This only opens the dialog; VideoDetailItem gets the flag back through
            // isShowMultiplierDialog.
            showMultiplierDialog.value = true
        }
    }

    // Only the page equal to currentPage gets a black background and plays unmuted. For example,
    // with pageIndex 2 and currentPage 1, the page is muted and has no black background.
    // currentEpisode is the pager's page, not pageIndex.
    VideoDetailItem(
        item = currentVideoData,
        currentEpisode = pagerState.currentPage,
        totalEpisodes = dataSize,
        dataList = videoData,
        videoHeight = screenHeight.dp,
        currentMultiplier = currentMultiplier.value,
        isShowMultiplierDialog = showMultiplierDialog.value,

        isFullScreen = isFullScreen,
        isBlackBackground = pageIndex == pagerState.currentPage,
        playerVm = playerVm,
        isMuted =
            pageIndex != pagerState.currentPage,
        screenHeight = screenHeight.dp,
        screenWidth = screenWidth.dp,
        innerPadding = innerPadding,
        onBackClick = { onBackClick() },
        onToReadClick = onVideoSelectedCallback,
        uiState = uiState,
        handleIntent = handleIntent,
        onItemLike = onLikeClickCallback,
        onItemFavorite = onFavoriteClickCallback,
        onNavigateToCollectionDetail = onDetailClickCallback,
        onPlayEnded = onToNextEpisodeCallback,
        onClickMoreButton = onShowFeedbackCallback,
        onFullScreen = onFullScreen,
        onClickEpisode = remember(scope, pagerState) {
            { targetPage ->
                scope.launch {
                    // This runs in a coroutine on scope, so an episode click returns at once while
                    // the pager moves.
                    scrollToEpisode(pagerState, targetPage)
                }
            }
        },
        onClickMultiplier = onMultiplierClickCallback
    )
}

// ==================== 工具函数 ====================


/**
 * 打开合集详情页
 */
private fun PagerScope.openCollection(
    appExternalNavigator: IAppExternalNavigator,
    post: PostResp
) {
    // A null or empty collectionId is logged and the navigation is skipped; past this check the
    // smart cast lets the id be passed as non-null.
    if (post.collectionId.isNullOrEmpty()) {
        logE("VideoCollectionScreen", "collectionId为空，停止跳转合集详情")
        return
    }
    // sortOrder is passed so the detail screen opens on this post's episode.
    appExternalNavigator.navigateToVideoCollectionDetail(
        collectionId = post.collectionId,
        selectedEpisode = post.sortOrder
    )
}

/**
 * 点击下一集逻辑
 */
private fun playNextVideo(
    pagerState: PagerState,
    videoData: List<PostResp>,
    scope: CoroutineScope,
    handleIntent: (VideoCollectionContract.UiIntent) -> Unit
) {
    // With 5 posts, page 3 passes (3 < 4) and page 4 shows the toast. An empty list gives -1, so
    // page 0 also shows the toast.
    if (pagerState.currentPage < videoData.size - 1) {
        scope.launch {
            // This hands off to the three-argument overload, which runs inside a coroutine
            // launched on scope.
            playNextVideo(pagerState, handleIntent, videoData)
        }
    } else {
        AppToaster.showShort("没有下一集")
    }
}
