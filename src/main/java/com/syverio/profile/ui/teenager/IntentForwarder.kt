/*
 * Turns intent dispatch into a plain function value, forwarding each intent to sendUiIntent with
 * the held scope.
 */
package com.syverio.profile.ui.teenager

import kotlinx.coroutines.CoroutineScope

internal class IntentForwarder(
    private val vm: TeenagerStep3Vm,
    private val scope: CoroutineScope,
) : (TeenagerStep3Contract.UiIntent) -> Unit {
    override fun invoke(intent: TeenagerStep3Contract.UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }
}
