package com.syverio.network.apiresult

/**
 * ApiResult 异常（用于 getOrThrow）
 */
class ApiResultException(
    val code: Int,
    override val message: String
) : kotlin.Exception(message)
