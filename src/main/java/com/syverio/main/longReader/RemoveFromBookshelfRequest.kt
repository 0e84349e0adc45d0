/*
 * Runs the CancelBookShelf request through vm.flowRequestAndCollect. On success it clears
 * isInBookshelf, removes the book locally and shows a toast; on error it logs and shows a toast.
 */
package com.syverio.main.longReader

import androidx.lifecycle.viewModelScope
import com.syverio.common.util.AppToaster
import com.syverio.common.util.Logger
import kotlinx.coroutines.launch

// 移出书架 执行请求
class RemoveFromBookshelfRequest(private val vm: LongReaderVM) {

    suspend operator fun invoke() {
        // No dialog loading; onSuccess shows its own toast.
        vm.flowRequestAndCollect(
            showDialogLoading = false,
            onSuccess = { _ ->
                vm.setUiState { copy(isInBookshelf = false) }
                vm.viewModelScope.launch {
                    // Launched separately, so the toast does not wait for the local removal;
                    // bookId is read from the UI state when this runs.
                    vm.localBookRepository.removeBookshelf(vm.uiStateFlow.value.bookId)
                }
                AppToaster.showShort("移除书架成功")
            },
            onError = {
                Logger.e("移除书架失败:$it")
                AppToaster.showShort("移除书架失败")
            },
        ) {
            CancelBookShelf(vm)()
        }
    }
}
