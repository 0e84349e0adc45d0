/*
 * Stores every argument of a video detail item call, including the post, player, sheet state, UI
 * state and many callbacks, so that the call can be repeated as a (Composer, Int) function.
 * Invoking it passes all stored values unchanged to recomposeVideoDetailItem, followed by the
 * composer and flags from the caller.
 */
package com.syverio.hot.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.media3.exoplayer.ExoPlayer
import com.syverio.model.post.PostResp

/**
 * The opt-in is needed because the sheetState field uses SheetState, which is an experimental
 * Material 3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
class VideoDetailItemRecomposer(
    val feedContent: PostResp,
    val loadCount: String,
    val likeState: Boolean,
    val player: ExoPlayer,
    val tapTitleHeight: Float,
    val tapTitleScaleY: Float,
    val padding: PaddingValues,
    val showReportDialog: Boolean,
    val vm: VideoDetailVm,
    val onIntent: (Any?) -> Unit,
    val sheetState: SheetState,
    val onBack: () -> Unit,
    val shareAction: () -> Unit,
    val modifier: Modifier,
    val uiState: VideoDetailContract.UiState,
    val recommend: (Any?) -> Unit,
    val commentContent: (Any?, Any?) -> Unit,
    val commentList: () -> Unit,
    val relatedTopics: (Any?) -> Unit,
    val onFollow: (Any?) -> Unit,
    val onLike: (Any?) -> Unit,
    val onTap: () -> Unit,
    val changed: Int,
    val changed1: Int,
    val changed2: Int,
    val changed3: Int,
) : (Composer, Int) -> Unit {

    /**
     * The fields never change, so repeated invocations replay identical inputs, and only the
     * composer and flags differ.
     */
    override fun invoke(composer: Composer, flags: Int) {
        recomposeVideoDetailItem(feedContent, loadCount, likeState, player, tapTitleHeight, tapTitleScaleY, padding, showReportDialog, vm, onIntent, sheetState, onBack, shareAction, modifier, uiState, recommend, commentContent, commentList, relatedTopics, onFollow, onLike, onTap, changed, changed1, changed2, changed3, composer, flags)
    }
}
