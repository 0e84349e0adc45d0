/*
 * Requests a teenager SMS code through flowRequestAndCollect with a loading dialog; on success,
 * SmsSentHandler starts the resend countdown.
 */
package com.syverio.profile.ui.teenager

class GetTeenagerSmsCoroutine(private val vm: TeenagerStep3Vm) {
    private fun createGetTeenagerSmsRequest() = TeenagerSmsCodeRequest(vm)

    suspend fun run() {
        vm.flowRequestAndCollect(
            showDialogLoading = true,
            onSuccess = SmsSentHandler(vm),
            onError = TeenagerSmsFailureLogger,
            request = createGetTeenagerSmsRequest()
        )
    }
}
