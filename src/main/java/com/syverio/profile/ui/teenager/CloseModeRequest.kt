/*
 * Builds the request to close or open teenager mode from the view model's current UI state and
 * sends it through the user repository. Each field is read when invoke runs, so the request
 * carries the values from that moment.
 */
package com.syverio.profile.ui.teenager

import com.syverio.common.AppBuildConfig
import com.syverio.model.request.TeenagerReq
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult

class CloseModeRequest(private val vm: TeenagerStep3Vm) :
    suspend () -> ApiResult<ApiResponse<Boolean>> {
    override suspend fun invoke(): ApiResult<ApiResponse<Boolean>> {
        // The status asks for the opposite of the current mode: true in state sends INACTIVE and
        // false sends ACTIVE, while siteId and businessType are fixed.
        return vm.userRepo.closeTeenagerMode(
            TeenagerReq(
                siteId = AppBuildConfig.siteId.toString(),
                status = if (vm.uiStateFlow.value.teenagerMode) "INACTIVE" else "ACTIVE",
                passwdCode = vm.uiStateFlow.value.password,
                code = vm.uiStateFlow.value.code,
                phone = vm.uiStateFlow.value.phone,
                businessType = "MSG_UPDATE_PASSWORD"
            )
        )
    }
}
