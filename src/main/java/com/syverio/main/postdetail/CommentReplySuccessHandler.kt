package com.syverio.main.postdetail

import com.syverio.model.common.PageResp
import com.syverio.model.post.ItemCommentReplyPageResp

internal class CommentReplySuccessHandler(
  private val vm: PostDetailVM,
  private val commentId: String,
  private val loadPage: Int
) : (PageResp<ItemCommentReplyPageResp>?) -> Unit {

  override fun invoke(resp: PageResp<ItemCommentReplyPageResp>?) {
    // A null response yields no replies, but still records the page and sets replyShow to 0.
    val data = resp?.records ?: listOf()
    vm.setUiState(CommentReplyUiUpdate(commentId, data, loadPage))
  }
}
