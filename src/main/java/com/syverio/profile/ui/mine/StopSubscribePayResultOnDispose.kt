/*
 * Ends the view model's pay-result subscription when the enclosing DisposableEffect is disposed.
 */
package com.syverio.profile.ui.mine

import androidx.compose.runtime.DisposableEffectResult

class StopSubscribePayResultOnDispose(private val vm: ProfileV3Vm) : DisposableEffectResult {
    override fun dispose() {
        vm.stopSubscribePayResult()
    }
}
