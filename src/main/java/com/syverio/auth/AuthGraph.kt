package com.syverio.auth

import com.ramcosta.composedestinations.annotation.NavGraph

/**
 * 登录、注册路由，参数见 [AuthGraphNavArgs]
 */
@NavGraph(navArgs = AuthGraphNavArgs::class)
annotation class AuthGraph
