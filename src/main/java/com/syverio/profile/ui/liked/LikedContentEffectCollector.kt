/*
 * Turns one-shot UI effects from the liked-content screen into navigation and view-model calls.
 * GoToLogin opens login with a fixed main-to-main config that has isVipBack set. OnDeleteLike
 * reloads the list through the view model and then leaves management mode.
 */
package com.syverio.profile.ui.liked

import com.syverio.runtime.nav.JumpLoginConfig
import com.syverio.runtime.nav.JumpLoginDst
import com.syverio.runtime.nav.JumpLoginSrc
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class LikedContentEffectCollector(
    private val goToLogin: (config: JumpLoginConfig) -> Unit,
    private val onExitManagementMode: () -> Unit,
    private val vm: LikedContentVm,
    private val scope: CoroutineScope
) : FlowCollector<LikedContentContract.UiEffect> {
    override suspend fun emit(value: LikedContentContract.UiEffect) {
        when (value) {
            is LikedContentContract.UiEffect.GoToLogin -> goToLogin(
                JumpLoginConfig(
                    src = JumpLoginSrc.Main,
                    dst = JumpLoginDst.Main,
                    isVipBack = true
                )
            )

            is LikedContentContract.UiEffect.OnDeleteLike -> {
                // The refresh is sent through the collector's own scope before management mode is
                // exited.
                vm.handleIntent(scope, LikedContentContract.UiIntent.Refresh())
                onExitManagementMode()
            }
        }
    }
}
