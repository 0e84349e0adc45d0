/*
 * Requests focus via a FocusRequester and swallows any exception the request throws.
 */
package com.syverio.profile.ui.teenager

import androidx.compose.ui.focus.FocusRequester

internal suspend fun requestCodeFocus(focusRequester: FocusRequester) {
    try {
        focusRequester.requestFocus()
    } catch (_: Exception) {
        // Focus request failures are ignored
    }
}
