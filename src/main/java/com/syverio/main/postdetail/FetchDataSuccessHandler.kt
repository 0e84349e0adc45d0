package com.syverio.main.postdetail

internal class FetchDataSuccessHandler(
  private val vm: PostDetailVM
) : (String) -> Unit {

  /**
   * The message is ignored; any successful fetch only applies the FetchDataUiReset state.
   */
  override fun invoke(message: String) {
    vm.setUiState(FetchDataUiReset)
  }
}
