/*
 * Turns each verify effect into a UI change: send-code success restarts the countdown, logging in
 * shows the login dialog, failure hides it, and login success sets its status. It keeps no state
 * and only writes into the countdown and the two state holders the screen owns.
 */
package com.syverio.auth.ui.login.verify

import androidx.compose.runtime.MutableState
import com.syverio.auth.components.DialogStatus
import com.syverio.design.utils.CountDownManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class VerifyEffectCollector(
    private val verifyCountDown: CountDownManager,
    private val scope: CoroutineScope,
    private val loginDialogStatusState: MutableState<DialogStatus>,
    private val showLoginDialogState: MutableState<Boolean>
) : FlowCollector<VerifyContract.Effect> {
    override suspend fun emit(value: VerifyContract.Effect) {
        when (value) {
            VerifyContract.Effect.OnSendVerifyCodeSuccess -> {
                // 重置倒计时
                verifyCountDown.stop()
                verifyCountDown.start(scope)
            }
            VerifyContract.Effect.OnLoginSuccess -> {
                loginDialogStatusState.value = DialogStatus.SUCCESS
            }
            VerifyContract.Effect.OnLoggingIn -> {
                showLoginDialogState.value = true
            }
            VerifyContract.Effect.OnLoginFailed -> {
                showLoginDialogState.value = false
            }
        }
    }
}
