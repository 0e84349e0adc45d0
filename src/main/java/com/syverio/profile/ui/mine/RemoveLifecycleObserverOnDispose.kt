/*
 * Unregisters a lifecycle observer when the enclosing DisposableEffect leaves composition.
 */
package com.syverio.profile.ui.mine

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

class RemoveLifecycleObserverOnDispose(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleObserver,
) : DisposableEffectResult {
    override fun dispose() {
        // Removes only this observer and leaves any others on the owner's lifecycle registered.
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
