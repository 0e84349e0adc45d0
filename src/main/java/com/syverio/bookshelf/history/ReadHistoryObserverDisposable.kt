/*
 * Removes the observer from lifecycleOwner's lifecycle when the owning DisposableEffect leaves
 * composition, ending its lifecycle callbacks.
 */
package com.syverio.bookshelf.history

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

class ReadHistoryObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: ReadHistoryObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
