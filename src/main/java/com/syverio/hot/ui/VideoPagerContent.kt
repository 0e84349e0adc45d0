/*
 * Renders one page of a vertical video pager, which is either an ad slot or a video item. The
 * class takes the video list, pager state, player pool, layout sizes and callbacks at
 * construction, and invoke is then called with the pager scope and a page index. When ads are on,
 * each page index is mapped to a position in videoData so that every sixth page shows an ad. When
 * ads are off, the page index is the data index. The callbacks of each VideoItem send album
 * tracking events, pass HotContract intents to handleIntent, or call the external navigator. On
 * play end they call onPlayEnded with the shared pagerState and isNext.
 */
package com.syverio.hot.ui

import android.content.Context
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.syverio.ad.AdHelper
import com.syverio.businessui.video.VideoPlayerPoolVm
import com.syverio.common.AppBuildConfig
import com.syverio.common.util.logE
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.PostType
import com.syverio.model.post.PostResp
import com.syverio.model.post.isVideoCollection
import com.syverio.runtime.nav.IAppExternalNavigator
import kotlinx.coroutines.CoroutineScope

/**
 * Holds every dependency for a page, so callers only pass the pager scope and the page index.
 * currentPage is a read-only State, and isNext is a MutableState that is handed on unchanged to
 * onPlayEnded.
 */
internal class VideoPagerContent(
    private val showAd: Boolean,
    private val videoData: List<PostResp>,
    private val pagerState: PagerState,
    private val isFullScreen: Boolean,
    private val playerVm: VideoPlayerPoolVm,
    private val screenHeight: Float,
    private val screenWidth: Float,
    private val innerPadding: PaddingValues,
    private val onToReadClick: (PostResp) -> Unit,
    private val vm: HotVm,
    private val handleIntent: (HotContract.UiIntent) -> Unit,
    private val appExternalNavigator: IAppExternalNavigator,
    private val onFullScreen: (Boolean) -> Unit,
    private val scope: CoroutineScope,
    private val context: Context,
    private val currentPage: State<Int>,
    private val isNext: MutableState<Boolean>
) {
    /**
     * As an operator, an instance can be called like a composable function, for example
     * contentFactory(this, index) inside a pager's page lambda. It reads currentPage and
     * pagerState.currentPage during composition, so the page recomposes when either one changes.
     */
    @Composable
    operator fun invoke(verticalPager: PagerScope, index: Int) {
        // With ads on, the page count is size plus size/5, which gives one ad per five videos. For
        // example, size 10 gives 12 pages and size 4 gives 4 pages, because integer division gives
        // no ad. Any index at or beyond this count draws nothing, which keeps an oversized
        // pageCount from failing.
        if (index >= if (showAd) videoData.size + videoData.size / 5 else videoData.size) {
            // Early return for out-of-range pages, so the pager shows an empty page instead of
            // throwing on the list lookup.
            return
        }
        
        // The ad layout depends only on showAd. The same flag also sets the page count above, so
        // both places must stay in step.
        if (showAd) {
            // 每第 6 页是一个广告页
            val pos = index + 1
            // pos/6 counts the ad slots before this page. For example, index 6 gives pos 7 and
            // page 1, so one ad comes first and the video index becomes 5.
            val page = pos / 6
            // Pages whose one-based position is a multiple of six are ads. With size 10, indices 5
            // and 11 are ads, and indices 0–4 and 6–10 hold videos 0–9.
            val isAdItem = pos % 6 == 0
            
            // Ad pages use a full-width box with vertical padding. They do not use the
            // screen-sized item dimensions that video pages use.
            if (isAdItem) {
                // 广告项
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The factory builds a FrameLayout as the ad container and fills it. The
                    // update clears the container's children before it calls showDrawAd again, so
                    // repeated updates do not stack ad views in the same container.
                    AndroidView(
                        modifier = Modifier.fillMaxWidth(),
                        factory = { ctx ->
                            val frameLayout = FrameLayout(ctx)
                            AdHelper.getInstance().showDrawAd(frameLayout)
                            frameLayout
                        },
                        update = { frameLayout ->
                            frameLayout.removeAllViews()
                            AdHelper.getInstance().showDrawAd(frameLayout)
                        }
                    )
                }
                // Ends the call after drawing the ad, so an ad page never also runs the video
                // mapping.
                return
            } else {
                // 视频项
                val videoIndex = index - page
                
                // Guards the derived index. It stays in range for every index that passes the
                // page-count check, but a negative or overflowing value would skip the page
                // instead of crashing.
                if (videoIndex >= 0 && videoIndex < videoData.size) {
                    // videoIndex is the position in videoData. index stays the pager position, so
                    // the two differ by the number of ads before this page.
                    val videoItem = videoData[videoIndex]
                    // showed compares the data index with the currentPage state. visible, on the
                    // next line, compares the pager index with pagerState.currentPage, so the two
                    // flags use different index spaces when ads are on.
                    val videoShowed = videoIndex == currentPage.value
                    // True only for the page the pager has settled on, counting ad pages.
                    val videoVisible = index == pagerState.currentPage
                    
                    // Each callback closes over videoIndex and reads videoData again when it
                    // fires, so it reports the item at that position in the list this instance was
                    // built with. onClick records pagerState.currentPage, the pager index
                    // including ads, after it calls onToReadClick.
                    VideoItem(
                        video = videoItem,
                        showed = videoShowed,
                        isFullScreen = isFullScreen,
                        playerVm = playerVm,
                        videoVisible = videoVisible,
                        itemHeight = screenHeight.dp,
                        itemWidth = screenWidth.dp,
                        innerPadding = innerPadding,
                        onClick = {
                            val currentIndex = pagerState.currentPage
                            onToReadClick(videoData[videoIndex])
                            vm.saveCurrentVideoIndex(currentIndex)
                        },
                        onLikeClicked = { isLike ->
                            // 埋点：专辑视频点赞/取消点赞
                            if (videoData[videoIndex].isVideoCollection) {
                                // The album event is chosen by the isLike argument. True sends
                                // video_album_dislike and false sends video_album_like. The same
                                // isLike value then goes unchanged into the LikeItem intent.
                                // Events carry the collection id, which falls back to "" when
                                // null, plus sortOrder, siteId and contentType. Items that are not
                                // collections send no event but still send the intent, with
                                // itemType defaulting to PostType.VIDEO.
                                if (isLike) {
                                    // 取消点赞埋点：video_album_dislike
                                    TrackManager.getInstance().track(
                                        CountType.Action, "playVideoAlbum", "video_album_dislike", 
                                        mapOf(
                                            "videoAlbumId" to (videoData[videoIndex].collectionId ?: ""),
                                            "a" to videoData[videoIndex].sortOrder,
                                            "siteId" to AppBuildConfig.siteId,
                                            "contentType" to videoData[videoIndex].contentType.toString()
                                        )
                                    )
                                } else {
                                    // 点赞埋点：video_album_like
                                    TrackManager.getInstance().track(
                                        CountType.Action, "playVideoAlbum", "video_album_like", 
                                        mapOf(
                                            "videoAlbumId" to (videoData[videoIndex].collectionId ?: ""),
                                            "a" to videoData[videoIndex].sortOrder,
                                            "siteId" to AppBuildConfig.siteId,
                                            "contentType" to videoData[videoIndex].contentType.toString()
                                        )
                                    )
                                }
                            }
                            
                            val itemType = videoData[videoIndex].itemType ?: PostType.VIDEO
                            val intent = HotContract.UiIntent.LikeItem(
                                isLike, 
                                videoData[videoIndex].itemId.toString(), 
                                itemType, 
                                videoData[videoIndex].isVideoCollection
                            )
                            handleIntent(intent)
                        },
                        onFavoriteClicked = { itemId, itemType ->
                            // 埋点：专辑视频收藏/取消收藏
                            if (videoData[videoIndex].isVideoCollection) {
                                // The favorite event is chosen by the item's stored isFavorite
                                // field, not by the callback arguments. A value of 1 sends
                                // video_album_dismark, and any other value sends video_album_mark.
                                // Only this ad-mode branch sends favorite tracking, and the
                                // FavoriteItem intent is sent in both modes.
                                if (videoData[videoIndex].isFavorite == 1) {
                                    // 取消收藏埋点：video_album_dismark
                                    TrackManager.getInstance().track(
                                        CountType.Action, "playVideoAlbum", "video_album_dismark", 
                                        mapOf(
                                            "videoAlbumId" to (videoData[videoIndex].collectionId ?: ""),
                                            "siteId" to AppBuildConfig.siteId,
                                            "contentType" to videoData[videoIndex].contentType.toString()
                                        )
                                    )
                                } else {
                                    // 收藏埋点：video_album_mark
                                    TrackManager.getInstance().track(
                                        CountType.Action, "playVideoAlbum", "video_album_mark", 
                                        mapOf(
                                            "videoAlbumId" to (videoData[videoIndex].collectionId ?: ""),
                                            "siteId" to AppBuildConfig.siteId,
                                            "contentType" to videoData[videoIndex].contentType.toString()
                                        )
                                    )
                                }
                            }
                            
                            val intent = HotContract.UiIntent.FavoriteItem(itemId, itemType)
                            handleIntent(intent)
                        },
                        onDetailClicked = { video ->
                            // 处理视频合集 ID 跳转 - 通过 collectionId 字段判断
                            val collectionId = video.collectionId
                            if (!collectionId.isNullOrEmpty()) {
                                // Navigation happens only for a non-empty collectionId. In this
                                // branch it also passes the video's sortOrder to the collection
                                // detail screen.
                                appExternalNavigator.navigateToVideoCollectionDetail(collectionId, video.sortOrder)
                            } else {
                                // A null or empty collectionId logs an error through the pager
                                // scope, and no navigation takes place.
                                verticalPager.logE("HotScreen", "collectionId为空，停止跳转合集详情")
                            }
                        },
                        onKocClicked = { kocId ->
                            appExternalNavigator.navigateToKocProfile(kocId)
                        },
                        onUserClicked = { userId ->
                            // 跳转到用户个人主页
                            appExternalNavigator.navigateToUserProfile(userId)
                        },
                        onFullScreen = onFullScreen,
                        onPlayEnd = {
                            onPlayEnded(
                                scope,
                                context,
                                onFullScreen,
                                pagerState,
                                videoData,
                                isNext
                            )
                        },
                        // 数量操作意图交给 handleIntent 处理
                        handleCountAction = handleIntent
                    )
                }
            }
        } else {
            // 不显示广告时，直接显示视频
            if (index >= 0 && index < videoData.size) {
                // Without ads, the pager index and the data index are the same, so no offset is
                // needed.
                val videoItem = videoData[index]
                // Both flags here compare the same index with the two page sources, currentPage
                // state and pagerState.currentPage.
                val videoShowed = index == currentPage.value
                // visible becomes true only for the page the pager currently shows.
                val videoVisible = index == pagerState.currentPage
                
                // This has the same callback wiring as the ad branch, but it indexes videoData by
                // the pager index. Favorite clicks only send the FavoriteItem intent, with no
                // tracking.
                VideoItem(
                    video = videoItem,
                    showed = videoShowed,
                    isFullScreen = isFullScreen,
                    playerVm = playerVm,
                    videoVisible = videoVisible,
                    itemHeight = screenHeight.dp,
                    itemWidth = screenWidth.dp,
                    innerPadding = innerPadding,
                    onClick = {
                        val currentIndex = pagerState.currentPage
                        onToReadClick(videoData[index])
                        vm.saveCurrentVideoIndex(currentIndex)
                    },
                    onLikeClicked = { isLike ->
                        // 埋点：专辑视频点赞/取消点赞
                        if (videoData[index].isVideoCollection) {
                            // This matches the ad branch: true sends video_album_dislike and false
                            // sends video_album_like, both only for collection items.
                            if (isLike) {
                                // 取消点赞埋点：video_album_dislike
                                TrackManager.getInstance().track(
                                    CountType.Action, "playVideoAlbum", "video_album_dislike", 
                                    mapOf(
                                        "videoAlbumId" to (videoData[index].collectionId ?: ""),
                                        "a" to videoData[index].sortOrder,
                                        "siteId" to AppBuildConfig.siteId,
                                        "contentType" to videoData[index].contentType.toString()
                                    )
                                )
                            } else {
                                // 点赞埋点：video_album_like
                                TrackManager.getInstance().track(
                                    CountType.Action, "playVideoAlbum", "video_album_like", 
                                    mapOf(
                                        "videoAlbumId" to (videoData[index].collectionId ?: ""),
                                        "a" to videoData[index].sortOrder,
                                        "siteId" to AppBuildConfig.siteId,
                                        "contentType" to videoData[index].contentType.toString()
                                    )
                                )
                            }
                        }
                        
                        val itemType = videoData[index].itemType ?: PostType.VIDEO
                        val intent = HotContract.UiIntent.LikeItem(
                            isLike, 
                            videoData[index].itemId.toString(), 
                            itemType, 
                            videoData[index].isVideoCollection
                        )
                        handleIntent(intent)
                    },
                    onFavoriteClicked = { itemId, itemType ->
                        val intent = HotContract.UiIntent.FavoriteItem(itemId, itemType)
                        handleIntent(intent)
                    },
                    onDetailClicked = { video ->
                        // 处理视频合集 ID 跳转 - 通过 collectionId 字段判断
                        val collectionId = video.collectionId
                        if (!collectionId.isNullOrEmpty()) {
                            // Unlike the ad branch, this passes only the collection id and not the
                            // video's sortOrder.
                            appExternalNavigator.navigateToVideoCollectionDetail(collectionId)
                        } else {
                            // This logs the same error as the ad branch when collectionId is null
                            // or empty, and skips navigation.
                            verticalPager.logE("HotScreen", "collectionId为空，停止跳转合集详情")
                        }
                    },
                    onKocClicked = { kocId ->
                        appExternalNavigator.navigateToKocProfile(kocId)
                    },
                    onUserClicked = { userId ->
                        // 跳转到用户个人主页
                        appExternalNavigator.navigateToUserProfile(userId)
                    },
                    onFullScreen = onFullScreen,
                    onPlayEnd = {
                        onPlayEnded(
                            scope,
                            context,
                            onFullScreen,
                            pagerState,
                            videoData,
                            isNext
                        )
                    },
                    // 数量操作意图交给 handleIntent 处理
                    handleCountAction = handleIntent
                )
            }
        }
    }
}
