/*
 * Sends each payment state to a PayResultCollector for this view model.
 */
package com.syverio.profile.ui.mine

context(vm: ProfileV3Vm)
internal suspend fun collectPayResults() {
    vm.paymentUseCase.paymentState
        .collect(PayResultCollector(vm))
}
