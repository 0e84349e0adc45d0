/*
 * Suspends while collecting payment states, passing each one to a MinePayResultCollector bound to
 * this view model.
 */
package com.syverio.profile.ui.mine

internal suspend fun MineVM.collectPayResults() {
    paymentUseCase.paymentState.collect(MinePayResultCollector(this))
}
