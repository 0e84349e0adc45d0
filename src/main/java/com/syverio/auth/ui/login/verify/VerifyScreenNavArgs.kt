package com.syverio.auth.ui.login.verify

/**
 * 验证码页路由参数
 */
data class VerifyScreenNavArgs(
    val phoneNumber: String,
    val dst: String,            // 登录成功后的跳转页面
    val backToSaveState: Boolean // 返回是否恢复页面状态
)
