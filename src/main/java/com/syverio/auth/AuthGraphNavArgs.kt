package com.syverio.auth

/**
 * 登录、注册带参路由
 */
data class AuthGraphNavArgs(
    val src: String,
    val dst: String,
    val backToSaveState: Boolean,
    val toastMsg: String = ""
)
