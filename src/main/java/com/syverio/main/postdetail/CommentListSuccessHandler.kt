/*
 * Merges a loaded comment page into the UI's comment list and records whether more pages remain,
 * through the view model's state update.
 */
package com.syverio.main.postdetail

import com.syverio.model.common.PageResp
import com.syverio.model.post.ItemCommentPageResp

internal class CommentListSuccessHandler(
  private val vm: PostDetailVM,
  private val loadPage: Int
) : (PageResp<ItemCommentPageResp>?) -> Unit {

  override fun invoke(resp: PageResp<ItemCommentPageResp>?) {
    val data: List<ItemCommentPageResp> = resp?.records ?: emptyList()
    val commentList = vm.uiStateFlow.value.commentList.toMutableList()
    // Page 1 replaces the list and later pages append to it. A null response appends nothing and
    // marks the end.
    if (loadPage == 1) {
      commentList.clear()
      commentList.addAll(data)
    } else {
      commentList.addAll(data)
    }

    // A page shorter than the requested size of 20 is the last one
    val isEnd = data.size < PostDetailVM.PAGE_SIZE
    vm.setUiState(CommentListUiUpdate(commentList, isEnd))
  }
}
