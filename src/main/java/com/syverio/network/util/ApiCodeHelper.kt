/*
 * Maps raw codes from the API to outcomes: business codes that mean the login is gone, HTTP
 * statuses that mean the same, and the business success code.
 */
package com.syverio.network.util

/**
 * api code 类
 */
object ApiCodeHelper {
    private const val SUCCESS = 0
    private const val LOGIN_OUT_DATE = -140002 // token过期
    private const val LOGIN_SQUEEZE = -140003
    private const val LOGIN_KICK = -140004

    // http code
    private const val HTTP_TOKEN_INVALID = 401 // token无效
    private const val HTTP_TOKEN_EXPIRED = 402 // token过期
    private const val HTTP_TOKEN_EMPTY = 403 // token为空

    /**
     * Shares its value with HTTP_TOKEN_INVALID, so isLoginInvalid also accepts 401.
     */
    private const val LOGIN_INVALID = 401

    /**
     * 是否是业务code 登录失效
     */
    fun isLoginInvalid(code: Int): Boolean {
        return when (code) {
            LOGIN_OUT_DATE -> true
            LOGIN_SQUEEZE -> true
            LOGIN_KICK -> true
            LOGIN_INVALID -> true
            else -> false
        }
    }

    /**
     * 是否 http 返回的 code 需要 登录失效
     */
    fun isHttpLoginInvalid(code: Int): Boolean {
        // Accepts 401, 402 and 403; ResponseInterceptor leaves out 403 when deciding whether to
        // clear the token.
        return when (code) {
            HTTP_TOKEN_INVALID -> true
            HTTP_TOKEN_EXPIRED -> true
            HTTP_TOKEN_EMPTY -> true

            else -> false
        }
    }

    /**
     * 业务code 是否成功
     */
    fun isSuccess(code: Int): Boolean {
        return code == SUCCESS
    }
}
