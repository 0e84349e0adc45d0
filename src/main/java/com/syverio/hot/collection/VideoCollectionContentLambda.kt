/*
 * Bundles the twenty-eight inputs of the video collection content into a no-argument composable.
 * These inputs are post data, paging indexes, layout sizes, playback flags and event callbacks.
 * Invoking it passes them unchanged to renderVideoCollectionContent, which draws the content.
 */
package com.syverio.hot.collection

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.syverio.businessui.video.VideoPlayerPoolVm
import com.syverio.model.post.PostResp

/**
 * itemHeight, topPadding and bottomPadding are Dp values, while statusBarHeight and navBarHeight
 * are plain Ints, so callers must keep the units apart when filling them.
 */
internal class VideoCollectionContentLambda(
    private val postResp: PostResp,
    private val currentIndex: Int,
    private val totalCount: Int,
    private val episodes: List<Int>,
    private val itemHeight: androidx.compose.ui.unit.Dp,
    private val isFullscreen: Boolean,
    private val isLoading: Boolean,
    private val isPlaying: Boolean,
    private val playerPool: VideoPlayerPoolVm,
    private val showControls: Boolean,
    private val topPadding: androidx.compose.ui.unit.Dp,
    private val bottomPadding: androidx.compose.ui.unit.Dp,
    private val contentPadding: PaddingValues,
    private val onBack: () -> Unit,
    private val onRetry: () -> Unit,
    private val uiState: VideoCollectionContract.UiState,
    private val onEpisodeClick: (Int) -> Unit,
    private val onPageChange: (Int) -> Unit,
    private val onLikeClick: (Boolean) -> Unit,
    private val onCommentClick: (Int) -> Unit,
    private val onShareClick: () -> Unit,
    private val onFollowClick: () -> Unit,
    private val onTabSelect: (Int) -> Unit,
    private val onCollectClick: (PostResp) -> Unit,
    private val onDismiss: () -> Unit,
    private val selectedTab: Int,
    private val statusBarHeight: Int,
    private val navBarHeight: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Arguments are passed by position, so this order must match
        // renderVideoCollectionContent's parameters. Swapping two Boolean or two Int arguments
        // would still compile.
        renderVideoCollectionContent(postResp, currentIndex, totalCount, episodes, itemHeight, isFullscreen, isLoading, isPlaying, playerPool, showControls, topPadding, bottomPadding, contentPadding, onBack, onRetry, uiState, onEpisodeClick, onPageChange, onLikeClick, onCommentClick, onShareClick, onFollowClick, onTabSelect, onCollectClick, onDismiss, selectedTab, statusBarHeight, navBarHeight)
    }
}
