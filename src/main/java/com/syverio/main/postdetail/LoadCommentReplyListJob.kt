/*
 * Fetches the reply page after currentPage for one comment, without a loading dialog.
 */
package com.syverio.main.postdetail

import kotlinx.coroutines.CoroutineScope

class LoadCommentReplyListJob(
  private val currentPage: Int,
  private val vm: PostDetailVM,
  private val commentId: String
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(coroutineScope: CoroutineScope) {
    // For example, a currentPage of 2 requests page 3, which the handler stores as mCurrentPage.
    val nextPage = currentPage + 1

    vm.flowRequestAndCollect(
      showDialogLoading = false,
      onSuccess = CommentReplySuccessHandler(vm, commentId, nextPage),
      request = CommentReplyListRequest(vm, commentId, nextPage, )
    )
  }
}
