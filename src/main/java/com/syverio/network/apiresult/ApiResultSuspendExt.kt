/*
 * Two chaining helpers for ApiResult, each running its block only on the matching outcome and then
 * returning the same result, so they can be chained as result.suspendOnSuccess {
 * }.suspendOnFailure { }.
 */
package com.syverio.network.apiresult

/**
 * 成功（[ApiResult.Success]）时以返回的 [ApiResponse] 为接收者执行 onResult；返回原结果，便于链式调用
 */
suspend inline fun <T> ApiResult<ApiResponse<T>>.suspendOnSuccess(
    crossinline onResult: suspend ApiResponse<T>.() -> Unit
): ApiResult<ApiResponse<T>> {
    if (this is ApiResult.Success) {
        onResult(data)
    }
    return this
}

/**
 * 失败（业务错误、http 错误、token 错误或异常）时以该结果为接收者执行 onResult，
 * 可用 [ApiResult.getErrorMessage] 取错误信息
 */
suspend inline fun <T> ApiResult<T>.suspendOnFailure(
    crossinline onResult: suspend ApiResult<T>.() -> Unit
): ApiResult<T> {
    if (!isSuccess()) {
        onResult(this)
    }
    return this
}
