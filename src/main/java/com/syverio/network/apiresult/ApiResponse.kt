/*
 * Wraps the shared code/message/data reply and judges the code through ApiCodeHelper, while
 * extensions handle a null response.
 */
package com.syverio.network.apiresult

import com.syverio.network.util.ApiCodeHelper

/**
 * 统一API返回结构
 */
data class ApiResponse<T>(
    val code: Int = 0,
    val message: String = "",
    val data: T? = null
) {
    fun isSuccess(): Boolean {
        return ApiCodeHelper.isSuccess(code)
    }

    fun isTokenError(): Boolean {
        return ApiCodeHelper.isLoginInvalid(code)
    }
}

/**
 * 扩展：判断 ApiResponse 是否成功
 */
fun <T> ApiResponse<T>?.isSuccess(): Boolean {
    // A null response counts as failure, and after the null check the member isSuccess is called.
    return this != null && this.isSuccess()
}

/**
 * 扩展：安全获取 message
 */
fun <T> ApiResponse<T>?.message(): String {
    return this?.message ?: ""
}
