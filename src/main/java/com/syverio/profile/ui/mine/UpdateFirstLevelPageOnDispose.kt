/*
 * On disposal, sets the view model's first-level-page flag to false through
 * updateInFirstLevelPage.
 */
package com.syverio.profile.ui.mine

import androidx.compose.runtime.DisposableEffectResult

class UpdateFirstLevelPageOnDispose(private val vm: ProfileV3Vm) : DisposableEffectResult {
    override fun dispose() {
        vm.updateInFirstLevelPage(false)
    }
}
