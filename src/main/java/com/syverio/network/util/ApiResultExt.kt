/*
 * Chainable helpers for ApiResult. Each on... function runs its action only for the matching
 * subtypes and returns the same receiver, so calls can be strung together. map rebuilds the result
 * under a new data type, and suspendOnProducer turns a result into one call to either a success or
 * a failure suspend callback. Because the functions are inline, the lambdas can return from the
 * enclosing function.
 */
package com.syverio.network.util

import com.syverio.common.util.Logger
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult

/**
 * 映射业务 data <T> 值到其他类型
 */
inline fun <T, R> ApiResult<T>.map(transform: (T) -> R): ApiResult<R> {
    Logger.d("Mapping ApiResultConverter")
    // The when has no else, so adding an ApiResult subtype breaks compilation here until it is
    // handled. Only Success runs transform; the other subtypes are copied over with their code,
    // message or throwable.
    return when (this) {
        is ApiResult.Success -> ApiResult.success(transform(data))
        is ApiResult.SuccessWithEmpty -> ApiResult.successWithEmpty()
        is ApiResult.BusinessError -> ApiResult.businessError(code, message)
        is ApiResult.Error -> ApiResult.error(code, message)
        is ApiResult.TokenError -> ApiResult.tokenError(code, message)
        is ApiResult.Exception -> ApiResult.exception(e)
    }
}

/**
 * 成功时执行
 */
inline fun <T> ApiResult<T>.onSuccess(action: (T) -> Unit): ApiResult<T> {
    if (this is ApiResult.Success) {
        // 因为内部会设置 apiResponse 结构，这里要获取 data 的 <T> 类型
        action((this.data as ApiResponse<T>).data as T)
    }
    return this
}

/**
 * 业务失败时执行
 */
inline fun <T> ApiResult<T>.onBusinessError(action: (code: Int, message: String) -> Unit): ApiResult<T> {
    if (this is ApiResult.BusinessError) {
        Logger.w("Executing onBusinessError: [$code] $message")
        action(code, message)
    }
    return this
}

/**
 * 异常时执行
 */
inline fun <T> ApiResult<T>.onException(action: (e: Throwable) -> Unit): ApiResult<T> {
    if (this is ApiResult.Exception) {
        Logger.e("Executing onException $e")
        action(e)
    }
    return this
}

/**
 * http 错误时执行
 */
inline fun <T> ApiResult<T>.onAnyError(action: (code: Int, message: String) -> Unit): ApiResult<T> {
    // Only ApiResult.Error triggers this; business errors, token errors and exceptions pass
    // through untouched.
    if (this is ApiResult.Error) {
        Logger.e("Executing onHttpError: [$code] $message")
        action(code, message)
    }
    return this
}

/**
 * 业务错误、http 错误、token 错误和 Exception 时执行 简化用户手动分类失败，更直观
 */
inline fun <T> ApiResult<T>.onFailed(action: (code: Int, message: String) -> Unit): ApiResult<T> {
    when (this) {
        is ApiResult.BusinessError -> {
            action(this.code, this.message)
        }
        is ApiResult.Error -> {
            action(this.code, this.message)
        }
        is ApiResult.TokenError -> {
            action(this.code, this.message)
        }
        is ApiResult.Exception -> {
            // Exceptions carry no code, so -1 is passed, and a throwable without a message yields
            // an empty string.
            action(-1, this.e.message ?: "")
        }
        else -> {
            // 成功和空数据都不是错误
        }
    }
    return this
}

/**
 * 挂起函数扩展方法：
 *  处理 Producer 的 suspend 函数，返回 ApiResult
 *  1. onSuccess
 *  2. onFailed (业务 | http | token | Exception 错误)
 */
suspend inline fun <T> ApiResult<ApiResponse<T>>.suspendOnProducer(
    onSuccess: suspend (T?) -> Unit,
    onFailed: suspend (e: Throwable) -> Unit,
): Unit {
    // Coded errors lose their code and reach onFailed as a new Throwable holding only the message,
    // while Exception passes its own throwable; SuccessWithEmpty calls onSuccess with null.
    return when (this) {
        is ApiResult.Success -> {
            onSuccess(data.data)
        }

        is ApiResult.SuccessWithEmpty -> {
            onSuccess(null)
        }

        is ApiResult.BusinessError -> {
            onFailed(Throwable(this.message))
        }

        is ApiResult.TokenError -> {
            onFailed(Throwable(this.message))
        }

        is ApiResult.Error -> {
            onFailed(Throwable(this.message))
        }

        is ApiResult.Exception -> {
            onFailed(this.e)
        }
    }
}
