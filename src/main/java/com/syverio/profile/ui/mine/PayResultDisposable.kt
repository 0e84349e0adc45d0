/*
 * Stops the view model's payment-result subscription when the owning DisposableEffect is disposed.
 */
package com.syverio.profile.ui.mine

import androidx.compose.runtime.DisposableEffectResult

class PayResultDisposable(
    private val vm: MineVM
) : DisposableEffectResult {

    override fun dispose() {
        vm.stopSubscribePayResult()
    }
}
