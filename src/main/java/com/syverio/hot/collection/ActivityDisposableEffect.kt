/*
 * Undoes activity changes when a Compose disposable effect is disposed: orientation goes back to
 * unspecified and toggleSystemBar receives false. A null activity makes dispose do nothing.
 */
package com.syverio.hot.collection

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.compose.runtime.DisposableEffectResult
import com.syverio.android.activity.toggleSystemBar

internal class ActivityDisposableEffect(
    private val activity: Activity?
) : DisposableEffectResult {
    override fun dispose() {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        activity?.toggleSystemBar(false)
    }
}
