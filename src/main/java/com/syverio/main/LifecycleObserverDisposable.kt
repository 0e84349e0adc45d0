/*
 * Adapts a lifecycle observer registration into a Compose DisposableEffect result, so that
 * disposing the effect removes that observer from the owner's lifecycle.
 */
package com.syverio.main

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val eventLifecycleObserver: LifecycleEventObserver
): DisposableEffectResult{
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(eventLifecycleObserver)
    }
}
