/*
 * Fetches an SMS code for teenager mode by passing the phone currently held in the view model's UI
 * state to the user repository.
 */
package com.syverio.profile.ui.teenager

import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult

internal class TeenagerSmsCodeRequest(
    private val vm: TeenagerStep3Vm,
) : suspend () -> ApiResult<ApiResponse<Any>> {

    override suspend fun invoke(): ApiResult<ApiResponse<Any>> {
        val phone = vm.uiStateFlow.value.phone
        return vm.userRepo.getTeenagerSmsCode(phone = phone)
    }
}
