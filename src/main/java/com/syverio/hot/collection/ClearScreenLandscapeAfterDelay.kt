package com.syverio.hot.collection

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/** Sets the landscape clear-screen flag after a three-second delay. */
internal suspend fun clearScreenLandscapeAfterDelay(clearScreenLandscape: MutableState<Boolean>) {
    // If the coroutine is cancelled during this wait, the flag is never set.
    delay(3000)
    setClearScreenLandscape(clearScreenLandscape, true)
}
