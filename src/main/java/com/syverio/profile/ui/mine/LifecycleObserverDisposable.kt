/*
 * Removes the profile screen observer from the owner's lifecycle on disposal, so it stops
 * receiving resume callbacks.
 */
package com.syverio.profile.ui.mine

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: HomeProfileScreenObserver

) : DisposableEffectResult {

    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
