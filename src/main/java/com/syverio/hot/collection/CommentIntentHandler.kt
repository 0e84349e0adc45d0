/*
 * Wraps a comment view model and a coroutine scope as a function object, so each comment UI intent
 * is forwarded to handleCommentIntent together with both.
 */
package com.syverio.hot.collection

import com.syverio.hot.comment.CommentListContract
import com.syverio.hot.comment.CommentListVm
import kotlinx.coroutines.CoroutineScope

internal class CommentIntentHandler(
    private val commentVm: CommentListVm,
    private val scope: CoroutineScope
) : (CommentListContract.UiIntent) -> Unit {
    override fun invoke(intent: CommentListContract.UiIntent) {
        handleCommentIntent(commentVm, scope, intent)
    }
}
