/*
 * Click handler that sends an OnExpandReply intent for one comment to the view model through
 * handleIntent on the given scope.
 */
package com.syverio.main.postdetail

import com.syverio.model.post.ItemCommentPageResp
import kotlinx.coroutines.CoroutineScope

internal class ExpandReplyAction(
    private val comment: ItemCommentPageResp,
    private val vm: PostDetailVM,
    private val scope: CoroutineScope
) : () -> Unit {
    override fun invoke() {
        // A null comment id is sent as an empty string, along with the comment's current page.
        handleIntent(vm, scope, PostDetailContract.UiIntent.OnExpandReply(comment.id ?: "", comment.mCurrentPage))
    }
}
