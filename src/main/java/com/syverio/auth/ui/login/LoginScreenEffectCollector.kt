/*
 * Turns login effects into navigation: after a verify code is sent, it opens the verify screen
 * with the phone number and the view model's target options.
 */
package com.syverio.auth.ui.login

import androidx.compose.runtime.State

import com.syverio.runtime.nav.JumpLoginDst
import com.ramcosta.composedestinations.generated.auth.destinations.VerifyScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

import kotlinx.coroutines.flow.FlowCollector

fun LoginScreenEffectCollector(
    navigator: DestinationsNavigator,
    vm: LoginVM,
    uiState: State<LoginContract.UiState>
): FlowCollector<LoginContract.UiEffect> {
    return FlowCollector { effect: LoginContract.UiEffect ->
        when (effect) {
            LoginContract.UiEffect.OnSendVerifyCodeSuccess -> {
                // State is read when the effect arrives, so the latest entered number is used;
                // absent nav args fall back to the Main destination and false.
                val state = uiState.value
                val inputPhoneNumber = state.inputPhoneNumber
                navigator.navigate(
                    VerifyScreenDestination(
                        inputPhoneNumber,
                        vm.navArgs?.dst ?: JumpLoginDst.Main.dst,
                        vm.navArgs?.backToSaveState ?: false
                    )
                )
            }
        }
    }
}
