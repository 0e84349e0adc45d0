package com.syverio.designsys.coutdowns

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope

// Convenient way to observe global flash state
@Composable
fun rememberGlobalFlashManager(): GlobalFlashManager {
    val coroutineScope = rememberCoroutineScope()

    // Only the observer that raises the count to 1 starts the periodic flash, using that first
    // caller's composition scope.
    DisposableEffect(Unit) {
        GlobalFlashManager.registerObserver()

        // Ensure flash manager is running if there are observers
        if (GlobalFlashManager.observerCount.value == 1) {
            GlobalFlashManager.startPeriodicFlash(scope = coroutineScope)
        }

        onDispose {
            GlobalFlashManager.unregisterObserver()
        }
    }

    return remember { GlobalFlashManager }
}
