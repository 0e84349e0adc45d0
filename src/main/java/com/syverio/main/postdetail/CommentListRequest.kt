/*
 * Wraps one comment-page fetch for an item as a suspend function object, so it can be passed as
 * the request to the view model's request-and-collect call.
 */
package com.syverio.main.postdetail

import com.syverio.model.common.PageResp
import com.syverio.model.post.ItemCommentPageResp
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult

internal class CommentListRequest(
  private val vm: PostDetailVM,
  private val itemId: String,
  private val loadPage: Int
) : suspend () -> ApiResult<ApiResponse<PageResp<ItemCommentPageResp>>> {

  override suspend fun invoke() : ApiResult<ApiResponse<PageResp<ItemCommentPageResp>>> {
    return vm.postRepository.getCommentList(itemId, loadPage, PostDetailVM.PAGE_SIZE)
  }
}
