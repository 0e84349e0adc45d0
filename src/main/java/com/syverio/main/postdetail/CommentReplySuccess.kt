/*
 * When a reply post succeeds, folds the returned reply into UI state, and a null response changes
 * nothing.
 */
package com.syverio.main.postdetail

import com.syverio.model.post.ItemCommentReplyPageResp

class CommentReplySuccess(
    private val vm: PostDetailVM,
) : (ItemCommentReplyPageResp?) -> Unit {
    override fun invoke(resp: ItemCommentReplyPageResp?) {
        resp?.let {
            vm.setUiState(CommentReplyUpdateState(it))
        }
    }
}
