/*
 * Holds every input the video collection body needs and exposes it as a no-argument composable, so
 * a caller can pass the body as a content slot. Invoking it forwards all sixteen captured values,
 * in constructor order, to renderVideoCollectionBody. Any change to that function's parameter list
 * must be repeated here.
 */
package com.syverio.hot.collection

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.syverio.businessui.video.VideoPlayerPoolVm
import com.syverio.hot.comment.CommentListContract
import com.syverio.hot.comment.CommentListVm
import com.syverio.runtime.nav.IAppExternalNavigator

internal class VideoCollectionBodyLambda(
    private val contentPadding: PaddingValues,
    private val isLandscape: Boolean,
    private val playerPool: VideoPlayerPoolVm,
    private val episodes: List<Int>,
    private val onBack: () -> Unit,
    private val onTabChange: (Int) -> Unit,
    private val uiState: VideoCollectionContract.UiState,
    private val onIntent: (VideoCollectionContract.UiIntent) -> Unit,
    private val navigator: IAppExternalNavigator,
    private val viewModel: VideoCollectionVm,
    private val commentState: CommentListContract.UiState,
    private val onCommentIntent: (CommentListContract.UiIntent) -> Unit,
    private val commentVm: CommentListVm,
    private val onCommentDismiss: (Boolean) -> Unit,
    private val selectedIndex: Int,
    private val statusBarHeight: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The values are fixed when the object is built, so the body sees new state only through a
        // new instance.
        renderVideoCollectionBody(contentPadding, isLandscape, playerPool, episodes, onBack, onTabChange, uiState, onIntent, navigator, viewModel, commentState, onCommentIntent, commentVm, onCommentDismiss, selectedIndex, statusBarHeight)
    }
}
