/*
 * Wraps the post-detail fetch for one item as a suspend function object, for use as a request by
 * the view model.
 */
package com.syverio.main.postdetail

import com.syverio.model.post.PostResp
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult

internal class FetchPostDetailRequest(
  private val vm: PostDetailVM,
  private val itemId: String
) : suspend () -> ApiResult<ApiResponse<PostResp>> {

  override suspend fun invoke() : ApiResult<ApiResponse<PostResp>> {
    return vm.postRepository.getPostDetail(itemId)
  }
}
