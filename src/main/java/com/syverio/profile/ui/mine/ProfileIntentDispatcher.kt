/*
 * Adapts the view model and scope into a plain intent callback, forwarding each intent to
 * handleIntent.
 */
package com.syverio.profile.ui.mine

import kotlinx.coroutines.CoroutineScope

class ProfileIntentDispatcher(

    private val vm: MineVM,
    private val scope: CoroutineScope
) : (MineContract.UiIntent) -> Unit {

    override fun invoke(intent: MineContract.UiIntent) {
        handleIntent(vm, scope, intent)
    }
}
