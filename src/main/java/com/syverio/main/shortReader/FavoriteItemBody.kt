/*
 * Toggles whether the current book is a favorite. Logged-out users get a GoToLogin effect and no
 * request is sent. Otherwise a favorite request for the state's bookId is sent with a loading
 * dialog. On success, the matching bookPageData entry's isFavorite flag is flipped in local state.
 */
package com.syverio.main.shortReader

import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.model.request.FavoriteReq

class FavoriteItemBody(private val vm: ShortReaderVM) {
    suspend fun execute() {
        if (!vm.uiStateFlow.value.isLogin) {
            vm.sendUiEffect { ShortReaderContract.UiEffect.GoToLogin }
            return
        }
        vm.flowRequestAndCollect(
            showDialogLoading = true,
            onSuccess = {
                vm.setUiState {
                    val list = vm.uiStateFlow.value.bookPageData.toMutableList()
                    // Inside setUiState, bookId resolves to the state receiver's field, which is
                    // the same book the request used.
                    val index = list.indexOfFirst { it.bookId == bookId }
                    // If no entry matches, the copied list is stored unchanged.
                    if (index >= 0) {
                        val item = list[index]
                        // 1 becomes 0, and any other value, such as 0 or 2, becomes 1.
                        list[index] = item.copy(isFavorite = if (item.isFavorite == 1) 0 else 1)
                    }
                    copy(bookPageData = list)
                }
            },
            request = {
                vm.postRepository.favoritePost(
                    FavoriteReq(
                        itemId = vm.uiStateFlow.value.bookId,
                        itemType = SubmoduleContentType.BOOK,
                    )
                )
            }
        )
    }
}
