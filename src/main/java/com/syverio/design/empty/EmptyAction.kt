package com.syverio.design.empty

/**
 * 空页面操作按钮配置
 */
data class EmptyAction(
    val text: String,
    val onClick: () -> Unit,
    val enabled: Boolean = true,
    val loading: Boolean = false,
    val style: EmptyActionStyle = EmptyActionStyle.Primary,
)
