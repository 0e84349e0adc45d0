package com.syverio.hot.comment

import com.syverio.model.common.PageResp
import com.syverio.model.post.ItemCommentPageResp

internal class GetCommentListSuccess(private val vm: CommentListVm, private val loadPage: Int) :
    Function1<PageResp<ItemCommentPageResp>?, Unit> {
    override fun invoke(resp: PageResp<ItemCommentPageResp>?) {
        // A null response counts as an empty page, which also marks the list as ended.
        val commentPageList = resp?.records ?: emptyList()
        // The list is built from the state at update time, so a comment added meanwhile is kept.
        vm.setUiState {
            val commentList = commentList.toMutableList()
            // Page 1 replaces the held list, so a reload drops earlier comments.
            if (loadPage == 1) {
                commentList.clear()
                commentList.addAll(commentPageList)
            } else {
                commentList.addAll(commentPageList)
            }
            // A page shorter than the page size means there is nothing more to load
            GetCommentListSuccessState(
                commentPageList.size < vm.pageSize,
                commentList
            ).invoke(this)
        }
    }
}
