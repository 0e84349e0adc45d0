/*
 * Holds a snapshot of whether a set of permissions is granted, with requestPermission handing off
 * to the supplied launcher and refreshState rechecking the system and caching the result.
 */
package com.syverio.design.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * 权限状态类
 */
class PermissionState(
    val isGranted: Boolean,
    val permissions: List<String>,
    val shouldShowRationale: Boolean,
    private val launchRequest: () -> Unit
) {
    fun requestPermission() {
        launchRequest()
    }

    /**
     * 刷新权限状态
     */
    fun refreshState(context: Context) {
        // 重新检查权限状态并写入缓存
        val cacheKey = permissions.sorted().joinToString(",")
        // True only if every permission is granted, and true for an empty list.
        val currentState = permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
        // The key is sorted before joining, so the same permissions in any order share one cache
        // entry.
        permissionCache[cacheKey] = currentState
    }
}
