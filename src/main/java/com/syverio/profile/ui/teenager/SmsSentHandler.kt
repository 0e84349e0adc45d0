/*
 * On a successful SMS request, ignores the response body, shows a toast, marks smsSent and then
 * starts the countdown.
 */
package com.syverio.profile.ui.teenager

import com.syverio.common.util.AppToaster

class SmsSentHandler(private val vm: TeenagerStep3Vm) : (Any?) -> Unit {
    override fun invoke(response: Any?) {
        AppToaster.showShort("短信验证码已发送")
        vm.setUiState(SmsSentState)
        vm.startCountdown()
    }
}
