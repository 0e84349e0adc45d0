package com.syverio.design.permission

/**
 * 权限请求结果
 */
sealed class PermissionResult {
    /** 所有请求的权限已授予 */
    object Granted : PermissionResult()

    /**
     * 权限被拒绝（可重新申请）
     * @param permissions 被拒绝的权限列表
     * @param shouldShowRationale 是否应显示权限说明
     */
    data class Denied(
        val permissions: List<String>,
        val shouldShowRationale: Boolean
    ) : PermissionResult()

    /**
     * 权限被永久拒绝（需要引导到设置页面）
     * @param permissions 永久拒绝的权限列表
     */
    data class PermanentlyDenied(
        val permissions: List<String>
    ) : PermissionResult()
}
