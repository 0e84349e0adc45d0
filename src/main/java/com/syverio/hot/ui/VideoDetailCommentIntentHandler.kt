/*
 * Turns comment UI intents into a plain function call: each intent goes to handleCommentIntent
 * along with the comment view model and coroutine scope captured when the handler is built.
 */
package com.syverio.hot.ui

import com.syverio.hot.comment.CommentListContract
import com.syverio.hot.comment.CommentListVm
import kotlinx.coroutines.CoroutineScope

// ==========================================
// 评论意图处理
// ==========================================
private class VideoDetailCommentIntentHandler(
    private val commentVm: CommentListVm,
    private val scope: CoroutineScope
) : (CommentListContract.UiIntent) -> Unit {
    override fun invoke(intent: CommentListContract.UiIntent) {
        handleCommentIntent(commentVm, scope, intent)
    }
}
