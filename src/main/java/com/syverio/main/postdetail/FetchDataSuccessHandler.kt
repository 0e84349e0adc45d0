package com.syverio.main.postdetail

internal class FetchDataSuccessHandler(
  private val vm: PostDetailVM
) : (String) -> Unit {

  /**
   * The fetch's error handler: the message is ignored, and the load is marked failed.
   */
  override fun invoke(message: String) {
    vm.setUiState(FetchDataFailedState)
  }
}
