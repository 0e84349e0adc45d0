/*
 * Turns the square screen's UI effects into navigation: each GoToLogin effect calls the injected
 * goToLogin callback once with a fixed login config.
 */
package com.syverio.home.ui.square

import com.syverio.runtime.nav.JumpLoginConfig
import com.syverio.runtime.nav.JumpLoginDst
import com.syverio.runtime.nav.JumpLoginSrc
import kotlinx.coroutines.flow.FlowCollector

/** 收集 [HomeSquareContract.UiEffect]，跳转登录。 */
internal class GoToLoginCollector(
    private val goToLogin: (JumpLoginConfig) -> Unit,
) : FlowCollector<HomeSquareContract.UiEffect> {
    override suspend fun emit(value: HomeSquareContract.UiEffect) {
        when (value) {
            is HomeSquareContract.UiEffect.GoToLogin -> {
                // The config is built fresh with the same fixed values for every effect, so
                // repeated GoToLogin effects each trigger a separate navigation call.
                goToLogin(
                    JumpLoginConfig(
                        JumpLoginSrc.Main,
                        JumpLoginDst.Main,
                        true,
                    ),
                )
            }
        }
    }
}
