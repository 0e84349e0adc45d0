/*
 * Loads the next comment page unless the list is already marked ended, and routes the results to
 * CommentListSuccessHandler.
 */
package com.syverio.main.postdetail

import kotlinx.coroutines.CoroutineScope

class LoadCommentListJob(
  private val vm: PostDetailVM,
  private val itemId: String
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    if (vm.uiStateFlow.value.commentListEnd) {
      return
    }

    // The request and its handler both get this same page number.
    val loadPage = vm.page.incrementAndGet()

    vm.flowRequestAndCollect(
      showDialogLoading = false,
      onSuccess = CommentListSuccessHandler(vm, loadPage),
      request = CommentListRequest(vm, itemId, loadPage),
    )
  }
}
