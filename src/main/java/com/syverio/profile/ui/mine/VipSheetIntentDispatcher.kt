/*
 * A function object the VIP sheet uses to forward any intent to handleIntent with its view model
 * and scope.
 */
package com.syverio.profile.ui.mine

import kotlinx.coroutines.CoroutineScope

class VipSheetIntentDispatcher(
    private val vm: MineVM,
    private val scope: CoroutineScope
) : (MineContract.UiIntent) -> Unit {

    override fun invoke(intent: MineContract.UiIntent) {
        handleIntent(vm, scope, intent)
    }
}
