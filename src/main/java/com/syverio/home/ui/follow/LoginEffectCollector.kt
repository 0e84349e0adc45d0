/*
 * Turns follow-screen effects into navigation: a GoToLogin effect calls the given callback with a
 * login config whose source and destination are both Main.
 */
package com.syverio.home.ui.follow

import com.syverio.runtime.nav.JumpLoginConfig
import com.syverio.runtime.nav.JumpLoginDst
import com.syverio.runtime.nav.JumpLoginSrc
import kotlinx.coroutines.flow.FlowCollector

class LoginEffectCollector(
    private val goToLogin: (JumpLoginConfig) -> Unit,
) : FlowCollector<FollowContract.UiEffect> {
    /**
     * Called for each effect the collected flow emits, and runs the callback in the collecting
     * coroutine.
     */
    override suspend fun emit(effect: FollowContract.UiEffect) {
        when (effect) {
            is FollowContract.UiEffect.GoToLogin -> goToLogin(
                JumpLoginConfig(
                    JumpLoginSrc.Main,
                    JumpLoginDst.Main,
                    true,
                ),
            )
        }
    }
}
