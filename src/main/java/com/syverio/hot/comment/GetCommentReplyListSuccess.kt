/*
 * Turns a loaded reply page into a state update; a null response or null records becomes an empty
 * list, so the comment's current page still moves to loadPage with no replies added.
 */
package com.syverio.hot.comment

import com.syverio.model.common.PageResp
import com.syverio.model.post.ItemCommentReplyPageResp

internal class GetCommentReplyListSuccess(private val vm: CommentListVm, private val commentId: String,
                                         private val loadPage: Int
) : Function1<PageResp<ItemCommentReplyPageResp>?, Unit> {

    override fun invoke(resp: PageResp<ItemCommentReplyPageResp>?) {
        val data = resp?.records ?: emptyList()
        vm.setUiState(GetCommentReplyListUiState(commentId, data, loadPage))
    }
}
