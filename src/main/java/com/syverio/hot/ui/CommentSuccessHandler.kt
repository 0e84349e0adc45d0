/*
 * Success callback for the comment request: it ignores the response body, shows a success toast
 * and closes the comment dialog through CommentSuccessReducer.
 */
package com.syverio.hot.ui

import com.syverio.common.util.AppToaster
import com.syverio.model.post.ItemCommentPageResp

internal class CommentSuccessHandler(
    private val vm: VideoDetailVm
) : (ItemCommentPageResp?) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") resp: ItemCommentPageResp?) {
        AppToaster.showShort("评论成功")
        vm.setUiState(CommentSuccessReducer)
    }
}
