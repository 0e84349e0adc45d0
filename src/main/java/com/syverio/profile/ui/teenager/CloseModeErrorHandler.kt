/*
 * Turns a failure message from the close-mode request into UI state, choosing the branch by exact
 * string comparison.
 */
package com.syverio.profile.ui.teenager

import com.syverio.common.util.loggerE

class CloseModeErrorHandler(private val vm: TeenagerStep3Vm) : (String) -> Unit {
    override fun invoke(errorMsg: String) {
        errorMsg.loggerE("closeTeenagerModeOrResetPwd failed: $errorMsg")
        when {
            // Only this exact message also cancels the countdown; any other text shows the generic
            // retry state instead.
            errorMsg == "验证码错误次数过多,请重新发送" -> {
                vm.setUiState(SetErrorMsgState(errorMsg))
                vm.cancelCountdown()
            }
            else -> {
                vm.setUiState(ShowCodeErrorStateRetry)
            }
        }
    }
}
