/*
 * Models the outcome of an API call as a sealed set of success, coded-failure and thrown-exception
 * cases. Callers build cases through the companion factories, then branch with the isX checks or
 * unwrap with getOrNull, getErrorMessage or getOrThrow. The three coded failures carry the same
 * code and message but stay distinct types so each can be handled apart.
 */
package com.syverio.network.apiresult

/**
 * 接口调用结果
 * Success/SuccessWithEmpty: 成功
 * Error / TokenError / BusinessError: 带 code 与 message 的失败
 * Exception: 调用过程中抛出的异常
 */
sealed class ApiResult<T> {
    data class Success<T>(val data: T) : ApiResult<T>()
    class SuccessWithEmpty<T> : ApiResult<T>()
    data class Error<T>(val code: Int, val message: String) : ApiResult<T>()
    data class TokenError<T>(val code: Int, val message: String) : ApiResult<T>()
    data class BusinessError<T>(val code: Int, val message: String) : ApiResult<T>()
    data class Exception<T>(val e: Throwable) : ApiResult<T>()

    /**
     * Both success kinds count here, though SuccessWithEmpty carries no data.
     */
    fun isSuccess(): Boolean = this is Success || this is SuccessWithEmpty

    fun isError(): Boolean = this is Error

    fun isTokenError(): Boolean = this is TokenError

    fun isBusinessError(): Boolean = this is BusinessError

    fun isException(): Boolean = this is Exception

    /**
     * SuccessWithEmpty also yields null, the same as any failure.
     */
    fun getOrNull(): T? = if (this is Success) data else null

    fun getErrorMessage(): String = when (this) {
        is Error -> message
        is TokenError -> message
        is BusinessError -> message
        is Exception -> e.message ?: ""
        else -> ""
    }

    /**
     * Coded failures become ApiResultException with their code and message, Exception rethrows its
     * original Throwable, and an empty success returns null.
     */
    fun getOrThrow(): T? = when (this) {
        is Success -> data
        is SuccessWithEmpty -> null
        is Error -> throw ApiResultException(code, message)
        is TokenError -> throw ApiResultException(code, message)
        is BusinessError -> throw ApiResultException(code, message)
        is Exception -> throw e
    }

    companion object {
        fun <T> success(data: T): Success<T> = Success(data)
        fun <T> successWithEmpty(): SuccessWithEmpty<T> = SuccessWithEmpty()
        fun <T> error(code: Int, message: String): Error<T> = Error(code, message)
        fun <T> tokenError(code: Int, message: String): TokenError<T> = TokenError(code, message)
        fun <T> businessError(code: Int, message: String): BusinessError<T> = BusinessError(code, message)
        fun <T> exception(e: Throwable): Exception<T> = Exception(e)
    }
}
