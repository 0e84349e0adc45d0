package com.syverio.design.permission

/**
 * 权限请求配置
 *
 * @param group 要请求的权限组
 * @param rationaleTitle 说明对话框的标题
 * @param rationaleMessage 解释为什么需要权限的消息
 * @param permanentlyDeniedMessage 权限被永久拒绝时显示的消息
 * @param onGranted 权限被授予时调用
 * @param onDenied 权限被拒绝时调用（可选）
 * @param dismissOnTouchOutside 点击对话框外部是否关闭对话框
 */
data class PermissionConfig(
    val group: PermissionGroup,
    val rationaleTitle: String = "需要权限",
    val rationaleMessage: String,
    val permanentlyDeniedMessage: String,
    val onGranted: () -> Unit,
    val onDenied: (() -> Unit)? = null,
    val dismissOnTouchOutside: Boolean = true,
)
