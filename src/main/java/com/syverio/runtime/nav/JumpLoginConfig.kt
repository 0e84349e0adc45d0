/*
 * Login jump settings; the all-default instance goes from Main to Main and shows one-key login.
 */
package com.syverio.runtime.nav

data class JumpLoginConfig(
    val srcType: JumpLoginSrc = JumpLoginSrc.Main,
    val dstType: JumpLoginDst = JumpLoginDst.Main,
    val backToSaveState: Boolean = false, // 返回是否恢复页面状态
    val showOneKeyLogin: Boolean = true,
    val showErrorMsg: Boolean = false // 返回显示错误
)
