/*
 * Tracks one permission across a trip to the settings screen: startObserving records the current
 * grant state, and checkResult compares it with the state on return. It reports only a change,
 * then stops, so startObserving must come before each checkResult.
 */
package com.syverio.design.permission

import android.content.Context
import android.util.Log
import androidx.core.content.ContextCompat

//用于观察设置页面返回的权限状态变化
class SettingsResultObserver(
    private val context: Context,
    private val permission: String,
    private val onResult: (Boolean) -> Unit
) {
    private var isObserving = false
    private var lastPermissionState = false

    fun startObserving() {
        lastPermissionState = isPermissionGranted()
        isObserving = true
        Log.d("PermissionManager", "开始观察权限设置变化: $permission, 当前状态: $lastPermissionState")
    }

    fun stopObserving() {
        isObserving = false
        Log.d("PermissionManager", "停止观察权限设置变化: $permission")
    }

    fun checkResult() {
        // Without a prior startObserving there is no baseline to compare against, so the check
        // does nothing.
        if (!isObserving) return

        val currentState = isPermissionGranted()
        Log.d("PermissionManager", "检查权限设置结果: $permission, 当前状态: $currentState, 之前状态: $lastPermissionState")

        // For example, denied before leaving and granted on return calls onResult(true); an
        // unchanged state reports nothing.
        if (currentState != lastPermissionState) {
            onResult(currentState)
        }

        // One check per round; the next trip needs another startObserving.
        stopObserving()
    }

    private fun isPermissionGranted(): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == android.content.pm.PackageManager.PERMISSION_GRANTED
    }
}
