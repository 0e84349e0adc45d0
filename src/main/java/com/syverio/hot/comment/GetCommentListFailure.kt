package com.syverio.hot.comment

/**
 * The page state changes and the page counter steps back, so a retry asks for the same page; the
 * message is not shown from here.
 */
internal class GetCommentListFailure(private val vm: CommentListVm, private val loadPage: Int) : Function1<String, Unit> {
    override fun invoke(msg: String) {
        vm.page.compareAndSet(loadPage, loadPage - 1)
        vm.setUiState(GetCommentListFailureState)
    }
}
