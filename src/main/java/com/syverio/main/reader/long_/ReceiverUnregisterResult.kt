/*
 * DisposableEffect cleanup that unregisters the receiver from the given context; the call throws
 * if it is not registered there.
 */
package com.syverio.main.reader.long_

import android.content.BroadcastReceiver
import android.content.Context
import androidx.compose.runtime.DisposableEffectResult

internal class ReceiverUnregisterResult(
    private val context: Context,
    private val receiver: BroadcastReceiver
) : DisposableEffectResult {
    override fun dispose() = context.unregisterReceiver(receiver)
}
