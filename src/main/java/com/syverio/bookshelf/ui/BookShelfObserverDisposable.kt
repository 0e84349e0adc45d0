/*
 * Wraps a lifecycle observer registration as a DisposableEffect result, so disposing the effect
 * removes that observer from the owner's lifecycle.
 */
package com.syverio.bookshelf.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ObserverDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleObserver
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
