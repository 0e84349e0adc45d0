/*
 * Switches teenager mode on or off through the user repository, showing a loading dialog while the
 * call runs. A true result shows a toast, flips teenagerMode and emits a home navigation effect;
 * any other result or an error writes errorMsg instead.
 */
package com.syverio.profile.ui.teenager

import androidx.lifecycle.viewModelScope
import com.syverio.common.AppBuildConfig
import com.syverio.common.util.AppToaster
import com.syverio.common.util.loggerE
import com.syverio.model.request.TeenagerReq
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SetTeenagerModeAction(
    private val vm: TeenagerStep3Vm,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // The request reads phone, code and password from the current state and asks for INACTIVE
        // while the mode is on, ACTIVE otherwise.
        vm.flowRequestAndCollect(
            showDialogLoading = true,
            onSuccess = { success ->
                if (success == true) {
                    // teenagerMode still holds the value from before the request, so true here
                    // means the mode was just turned off; keep this check above the flip below.
                    if (vm.uiStateFlow.value.teenagerMode) {
                        AppToaster.showShort("已退出青少年模式")
                    } else {
                        AppToaster.showShort("已进入青少年模式")
                    }

                    vm.setUiState {
                        copy(
                            teenagerMode = vm.uiStateFlow.value.teenagerMode.not(),
                        )
                    }

                    // Navigation is sent from its own coroutine, so onSuccess returns without
                    // waiting for it.
                    vm.viewModelScope.launch(vm.viewModelScope.coroutineContext + Dispatchers.IO) {
                        vm.sendUiEffect { TeenagerStep3Contract.UiEffect.NavigateToHome }
                    }
                } else {
                    // Covers false and null results, which get the same generic code error as most
                    // errors.
                    loggerE(coroutineScope, "setTeenagerMode failed: $success")
                    vm.setUiState { copy(errorMsg = "验证码错误") }
                }
            },
            onError = { error ->
                loggerE(error, "setTeenagerMode failed: $error")
                if (error == "验证码错误次数过多,请重新发送") {
                    // Only this exact server message is shown as it stands, and it also stops the
                    // resend countdown.
                    vm.setUiState { copy(errorMsg = error) }
                    vm.cancelCountdown()
                } else {
                    vm.setUiState { copy(errorMsg = "验证码错误") }
                }
            },
            request = {
                val data = TeenagerReq(
                    siteId = AppBuildConfig.siteId.toString(),
                    status = if (vm.uiStateFlow.value.teenagerMode) "INACTIVE" else "ACTIVE",
                    passwdCode = vm.uiStateFlow.value.password,
                    code = vm.uiStateFlow.value.code,
                    phone = vm.uiStateFlow.value.phone,
                )
                vm.userRepo.setTeenagerMode(teenagerReq = data)
            },
        )
    }
}
