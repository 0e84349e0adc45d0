/*
 * Runs the close-or-reset request through the view model's flowRequestAndCollect with a loading
 * dialog. CloseModeResultHandler handles success and CloseModeErrorHandler handles errors.
 */
package com.syverio.profile.ui.teenager

import kotlinx.coroutines.CoroutineScope

class CloseTeenagerModeOrResetPwdCoroutine(private val vm: TeenagerStep3Vm) {
    private fun createCloseModeRequest() = CloseModeRequest(vm)

    /**
     * The scope is passed on only to the result handler.
     */
    suspend fun run(scope: CoroutineScope) {
        vm.flowRequestAndCollect(
            showDialogLoading = true,
            onSuccess = CloseModeResultHandler(vm, scope),
            onError = CloseModeErrorHandler(vm),
            request = createCloseModeRequest()
        )
    }
}
