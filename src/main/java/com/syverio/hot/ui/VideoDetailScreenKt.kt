package com.syverio.hot.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import com.syverio.hot.comment.CommentListContract
import com.syverio.model.post.PostResp

/** 通过处理 Lifecycle 事件来控制 ExoPlayer 实例的播放和暂停。 */
private fun DisposableEffectScope.createLifecycleEffect(
    lifecycleOwner: LifecycleOwner,
    player: ExoPlayer,
    list: List<PostResp>,
    state: MutableIntState
): DisposableEffectResult {
    // The index is read as each event arrives, so pause and resume act on whichever item is
    // current then.
    val observer = LifecycleEventObserver { _, event ->
        val currentItemIndex = readIndex(state)
        val currentItem = list.getOrNull(currentItemIndex)
        val hasValidVideoUrl = !currentItem?.auto?.video?.videoURL.isNullOrBlank()

        when (event) {
            Lifecycle.Event.ON_PAUSE -> {
                player.pause()
            }

            Lifecycle.Event.ON_RESUME -> {
                // An out-of-range index or a blank video URL leaves the player stopped on resume.
                if (currentItem != null && hasValidVideoUrl && !player.isPlaying) {
                    player.play()
                }
            }

            else -> Unit
        }
    }

    lifecycleOwner.lifecycle.addObserver(observer)
    // Removing the observer on dispose keeps later lifecycle events from reaching this player.
    return onDispose {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}

private fun handleSubmitComment(
    onIntent: (Any) -> Unit,
    list: List<PostResp>,
    state: MutableIntState,
    text: String
) {
    // The current index must lie inside the list; a missing itemId submits an empty post id.
    val postId = list[readIndex(state)].itemId ?: ""
    onIntent(CommentListContract.UiIntent.SubmitComment(postId, text))
}

/** 切换当前项的状态并关闭反馈。 */
private fun handleLike(
    onIntent: (Any) -> Unit,
    list: List<PostResp>,
    state: MutableIntState
) {
    val postId = list[readIndex(state)].itemId ?: ""
    onIntent(
        VideoDetailContract.UiIntent.OnChangeItemStatus(
            postId, list[readIndex(state)].isActive
        )
    )
    // Feedback is closed only after the status change has been sent.
    onIntent(VideoDetailContract.UiIntent.OnShowFeedback(false))
}

private fun handleChangeStatus(
    onIntent: (Any) -> Unit,
    list: List<PostResp>,
    state: MutableIntState
) {
    val postId = list[readIndex(state)].itemId ?: ""
    onIntent(
        VideoDetailContract.UiIntent.OnChangeItemStatus(
            postId, list[readIndex(state)].isActive
        )
    )
}

// --- Compose @State 相关的值解包函数 ---
private fun readIndex(state: MutableIntState): Int = state.intValue

private fun readFloat(state: MutableFloatState): Float = state.floatValue
