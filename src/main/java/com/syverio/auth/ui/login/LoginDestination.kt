package com.syverio.auth.ui.login

/**
 * 登录页的路由标记，[LoginScreen] 以它作为 Destination 的类型参数
 */
annotation class LoginDestination
