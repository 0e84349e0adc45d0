/*
 * Declares a Compose Destinations navigation graph for an external module, with AuthGraphNavArgs
 * as its arguments.
 */
package com.syverio.auth

import com.ramcosta.composedestinations.annotation.ExternalModuleGraph
import com.ramcosta.composedestinations.annotation.NavGraph

/**
 * 登录、注册路由，参数见 [AuthGraphNavArgs]
 */
@NavGraph<ExternalModuleGraph>(navArgs = AuthGraphNavArgs::class)
annotation class AuthGraph
