/*
 * Success callback for comment submission: a null response leaves the UI state unchanged;
 * otherwise the comment is applied through SubmitCommentStateUpdate.
 */
package com.syverio.main.postdetail

import com.syverio.model.post.ItemCommentPageResp

internal class SubmitCommentSuccess(
    private val viewModel:PostDetailVM)
    :(ItemCommentPageResp?) -> Unit{

    override fun invoke(data: ItemCommentPageResp?) {
        data?.let {
            viewModel.setUiState(SubmitCommentStateUpdate(it))
        }
    }
}
