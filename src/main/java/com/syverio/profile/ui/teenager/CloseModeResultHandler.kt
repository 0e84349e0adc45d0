/*
 * Reacts to the boolean body of the close-mode response. On true it shows a toast, flips
 * teenagerMode and asks for navigation home; on false or null it logs and shows a code error.
 */
package com.syverio.profile.ui.teenager

import androidx.lifecycle.viewModelScope
import com.syverio.common.util.AppToaster
import com.syverio.common.util.loggerE
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CloseModeResultHandler(
    private val vm: TeenagerStep3Vm,
    private val scope: CoroutineScope
) : (Boolean?) -> Unit {
    override fun invoke(result: Boolean?) {
        when {
            result == true -> {
                // The toast reads the mode before ToggleTeenagerModeState flips it, so true here
                // means the mode is being closed.
                if (vm.uiStateFlow.value.teenagerMode) {
                    AppToaster.showShort("青少年模式已关闭")
                } else {
                    AppToaster.showShort("青少年模式已开启")
                }
                vm.setUiState(ToggleTeenagerModeState(vm))
                // The navigation effect is sent from a new coroutine in the view model's scope on
                // the IO dispatcher, so invoke returns without waiting for it.
                vm.viewModelScope.launch(vm.viewModelScope.coroutineContext + Dispatchers.IO) {
                    vm.sendUiEffect(ShowHomeEffect)
                }
            }
            else -> {
                // The scope passed in is used only as the receiver for this log call.
                scope.loggerE("closeTeenagerModeOrResetPwd failed: $result")
                vm.setUiState(ShowCodeErrorState)
            }
        }
    }
}
