/*
 * Turns album screen effects into callbacks: collecting the effect flow with this runs onToLogin
 * for each GoToLogin emitted.
 */
package com.syverio.businessui.dialog

import com.syverio.businessui.dialog.PictureAlbumContract.UiEffect
import kotlinx.coroutines.flow.FlowCollector

class UiEffectCollector(
    private val onToLogin: () -> Unit
) : FlowCollector<UiEffect> {
    override suspend fun emit(value: UiEffect) {
        when (value) {
            UiEffect.GoToLogin -> onToLogin()
        }
    }

}
