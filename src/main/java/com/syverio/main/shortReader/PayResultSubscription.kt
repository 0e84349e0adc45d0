/*
 * Collects the payment state flow into a PayResultCollector, suspending while collection runs.
 */
package com.syverio.main.shortReader

internal class PayResultSubscription(private val vm: ShortReaderVM) {
    suspend fun subscribe() {
        vm.paymentUseCase.paymentState.collect(PayResultCollector(vm))
    }
}
