/*
 * Asks the server to unlock one chapter of a book by ad through the view model's repository, with
 * no loading dialog shown. If the result is exactly true, the view model is told to load the
 * unlocked content for the book. A false or null result, or a failed request, instead emits an
 * OnAdUnlockResult effect carrying false.
 */
package com.syverio.main.shortReader

import androidx.lifecycle.viewModelScope
import com.syverio.model.request.AdUnlockReq
import kotlinx.coroutines.launch

/**
 * chapterId is sent to the server as the unlocked part's chapterId.
 */
class CheckAdUnlockBody(
    private val vm: ShortReaderVM,
    private val bookId: String,
    private val chapterId: String,
) {
    suspend fun execute() {
        vm.flowRequestAndCollect(
            showDialogLoading = false,
            onSuccess = { result ->
                if (result == true) {
                    // 解锁成功 → 拉取解锁后的内容
                    vm.fetchSingleBookAdUnlockContent(bookId)
                } else {
                    vm.viewModelScope.launch {
                        vm.sendUiEffect {
                            ShortReaderContract.UiEffect.OnAdUnlockResult(
                                result = false
                            )
                        }
                    }
                }
            },
            onError = {
                vm.viewModelScope.launch {
                    // A request error reports the same false outcome as a refused unlock, so the
                    // UI cannot tell the two apart.
                    vm.sendUiEffect {
                        ShortReaderContract.UiEffect.OnAdUnlockResult(
                            result = false
                        )
                    }
                }
            },
            request = {
                vm.bookRepository.adUnlock(
                    AdUnlockReq(
                        bookId = bookId,
                        chapterId = chapterId
                    )
                )
            },
        )
    }
}
