/*
 * Broadcast receiver that keeps a shared Compose int state in step with the battery capacity.
 */
package com.syverio.main.reader.long_

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import androidx.compose.runtime.MutableIntState

internal class BatteryLevelReceiver(
    private val batteryManager: BatteryManager,
    private val batLevel: MutableIntState
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The intent and its extras are ignored; each broadcast triggers a fresh capacity
        // percentage read from BatteryManager.
        val batReading =
            batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        batLevel.intValue = batReading
    }
}
