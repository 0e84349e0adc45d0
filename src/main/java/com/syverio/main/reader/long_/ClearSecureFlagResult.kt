/*
 * DisposableEffect cleanup that clears FLAG_SECURE from the activity window; a null activity or
 * window makes it a no-op.
 */
package com.syverio.main.reader.long_

import android.app.Activity
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult

internal class ClearSecureFlagResult(private val activity: Activity?) : DisposableEffectResult {
    override fun dispose() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }
}
