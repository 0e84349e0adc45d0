/*
 * Click handler for a reply that compares the reply's userId with the current userId in the shared
 * state and opens the reply dialog only when they match.
 */
package com.syverio.main.postdetail

import androidx.compose.runtime.State
import com.syverio.model.post.ItemCommentReplyPageResp
import kotlinx.coroutines.CoroutineScope

internal class ShowOwnReplyDialogAction(
    private val reply: ItemCommentReplyPageResp,
    private val uiState: State<PostDetailContract.UiState>,
    private val vm: PostDetailVM,
    private val scope: CoroutineScope
) : () -> Unit {
    /**
     * uiState is read at click time, so the check uses the current user id, not the one from when
     * the handler was built.
     */
    override fun invoke() {
        // Only the author of the reply gets the reply dialog.
        if (reply.userId == uiState.value.userId) {
            handleIntent(vm, scope, PostDetailContract.UiIntent.OnShowReplyDialog(true, clickCommentReply = reply))
        }
    }
}
