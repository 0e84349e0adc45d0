/*
 * Wraps one comment-page fetch as a suspend function for flowRequestAndCollect; item and page are
 * fixed at construction, and the page size is read from the view model on each call.
 */
package com.syverio.hot.comment

import com.syverio.model.common.PageResp
import com.syverio.model.post.ItemCommentPageResp
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult

internal class GetCommentListRequest(private val vm: CommentListVm, private val itemId: String, private val loadPage: Int) :
    suspend () -> ApiResult<ApiResponse<PageResp<ItemCommentPageResp>>> {
    override suspend fun invoke() = vm.postRepository.getCommentList(
        itemId = itemId,
        page = loadPage,
        size = vm.pageSize
    )
}
