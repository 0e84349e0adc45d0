package com.syverio.hot.comment

/**
 * Only the page state changes; the message is not shown from here.
 */
internal class GetCommentListFailure(private val vm: CommentListVm) : Function1<String, Unit> {
    override fun invoke(msg: String) {
        vm.setUiState(GetCommentListFailureState)
    }
}
