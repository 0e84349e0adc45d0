/*
 * Disposal clears the view model's first-level-page flag by passing false.
 */
package com.syverio.home.ui

import androidx.compose.runtime.DisposableEffectResult

class HomeScreenDisposable(
    private val vm: HomeVM
) : DisposableEffectResult {
    override fun dispose() {
        vm.updateInFirstLevelPage(false)
    }
}
