package com.syverio.profile.ui.teenager

class GetTeenagerSmsCoroutine(private val vm: TeenagerStep3Vm) {
    private fun createGetTeenagerSmsRequest() = GetTeenagerSmsRequest(vm)

    /**
     * On success, marks the code as sent and starts the countdown.
     */
    suspend fun run() {
        vm.flowRequestAndCollect(
            isShowDialog = true,
            onSuccess = SmsSentHandler(vm),
            onFail = GetTeenagerSmsErrorHandler(),
            request = createGetTeenagerSmsRequest()
        )
    }
}
