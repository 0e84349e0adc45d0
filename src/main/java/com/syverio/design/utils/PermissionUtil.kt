/*
 * Lets a composable ask for one Android runtime permission through Accompanist and react with
 * callbacks. RequestPermission remembers a PermissionState whose result callback sends the system
 * dialog's answer to onGranted or onDenied. When the composable enters composition, and again
 * whenever the permission string changes, it checks the current status. If the permission is
 * already granted it calls onGranted; if a rationale is due it calls onShowRationale; otherwise it
 * launches the system request. The two plain functions read the status of a PermissionState that
 * the caller already holds.
 */
package com.syverio.design.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import kotlinx.coroutines.launch

/**
 * Android权限处理工具类
 * 使用Accompanist权限库封装权限请求逻辑
 */
object PermissionUtil {

    /**
     * 单个权限请求
     * 一体化处理权限请求、授予回调和拒绝回调
     *
     * @param permission 权限字符串，例如 [Manifest.permission.CAMERA]
     * @param onGranted 权限被授予时的回调
     * @param onDenied 权限被拒绝时的回调
     * @param onShowRationale 需要向用户展示权限用途时的回调
     * 
     * 示例用法:
     * ```
     * PermissionUtil.RequestPermission(
     *     permission = Manifest.permission.CAMERA,
     *     onGranted = { /* 执行相机操作 */ },
     *     onDenied = { /* 处理权限被拒绝情况 */ }
     * )
     * ```
     */
   @Composable
    fun RequestPermission(
        permission: String,
        onGranted: () -> Unit = { },
        onDenied: () -> Unit = {},
        onShowRationale: () -> Unit = { },
    ) {
        // onPermissionResult fires only after a request has been launched, so onDenied is reached
        // only through the system dialog.
        val permissionState = rememberPermissionState(
            permission = permission,
            onPermissionResult = { isGranted ->
                if (isGranted) {
                    onGranted()
                } else {
                    onDenied()
                }
            }
        )

        val coroutineScope = rememberCoroutineScope()

        // 在进入组合时检查权限状态
        LaunchedEffect(permission) {
            // The check runs in a coroutine of the remembered scope, which is cancelled when
            // RequestPermission leaves composition.
            coroutineScope.launch {
                when {
                    permissionState.status.isGranted -> {
                        // 权限已授予
                        onGranted()
                    }
                    // This branch launches no request. The dialog appears only if a later run of
                    // the effect, after the permission string changes, reaches the else branch.
                    permissionState.status.shouldShowRationale -> {
                        // 需要向用户解释权限用途
                        onShowRationale()
                    }
                    else -> {
                        // 请求权限
                        permissionState.launchPermissionRequest()
                    }
                }
            }
        }
    }
    
    /**
     * 检查权限是否授予
     * @param permissionState 权限状态对象
     * @return 如果权限已授予则返回true，否则返回false
     */
    fun isPermissionGranted(permissionState: PermissionState): Boolean {
        // Reads the status at call time and does not request anything.
        return permissionState.status.isGranted
    }
    
    /**
     * 检查是否需要显示权限解释
     * @param permissionState 权限状态对象
     * @return 如果应显示权限解释则返回true，否则返回false
     */
    fun shouldShowRationale(permissionState: PermissionState): Boolean {
        // Returns true only while the status says a rationale should be shown.
        return permissionState.status.shouldShowRationale
    }
}
