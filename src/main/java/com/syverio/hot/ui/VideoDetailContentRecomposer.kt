/*
 * Captures every argument of a video detail content call so that the call can be run again as a
 * (Composer, Int) function. Invoking it passes all stored values unchanged and in a fixed order to
 * recomposeVideoDetailContent, followed by the composer and flags from the caller.
 */
package com.syverio.hot.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import com.syverio.hot.comment.CommentListContract
import com.syverio.hot.comment.CommentListVm
import com.syverio.runtime.nav.IAppExternalNavigator

class VideoDetailContentRecomposer(
    val padding: PaddingValues,
    val showReportDialog: Boolean,
    val relatedList: List<Any?>,
    val onTap: () -> Unit,
    val onBack: (Any?) -> Unit,
    val onFollow: (Any?) -> Unit,
    val uiState: VideoDetailContract.UiState,
    val onIntent: (Any?) -> Unit,
    val vm: VideoDetailVm,
    val commentUiState: CommentListContract.UiState,
    val onCommentIntent: (Any?) -> Unit,
    val commentListVm: CommentListVm,
    val navigator: IAppExternalNavigator,
    val changed: Int,
    val changed1: Int,
) : (Composer, Int) -> Unit {

    /**
     * All fields are read-only, so every invocation replays the same inputs, and only the composer
     * and flags change between calls.
     */
    override fun invoke(composer: Composer, flags: Int) {
        recomposeVideoDetailContent(padding, showReportDialog, relatedList, onTap, onBack, onFollow, uiState, onIntent, vm, commentUiState, onCommentIntent, commentListVm, navigator, changed, changed1, composer, flags)
    }
}
