/*
 * Turns Retrofit calls into suspending calls that resolve to an ApiResult instead of throwing. The
 * call is enqueued, and its callback sorts the outcome into success, HTTP error, token error,
 * business error or exception before resuming the coroutine. Cancelling the coroutine cancels the
 * underlying Call through the handler registered before enqueueing.
 */
package com.syverio.network.util

import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.resume

/**
 * The cancellation handler is registered before enqueue so that a cancellation arriving while the
 * request is in flight still reaches the Call.
 */
internal suspend fun <T : Any> Call<T>.awaitConverterResult(): ApiResult<T> = suspendCancellableCoroutine { continuation ->
    registerOnCompletion(continuation)
    enqueue(
        object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                val result: ApiResult<T> = try {
                    val code = response.code()
                    val message = response.message()
                    if (response.isSuccessful) {
                        val body = response.body()
                        // A null body or a body that is not an ApiResponse gives null here, so an
                        // HTTP 2xx without a usable envelope becomes an error carrying the HTTP
                        // code and message.
                        val bodyApi = body as? ApiResponse<*>
                        when {
                            bodyApi == null -> ApiResult.error(code, message)
                            bodyApi.isSuccess() -> ApiResult.success(body)
                            // Token and business errors carry the code and message from the
                            // response body, not the HTTP status.
                            bodyApi.isTokenError() -> ApiResult.tokenError(bodyApi.code, bodyApi.message)
                            else -> ApiResult.businessError(bodyApi.code, bodyApi.message)
                        }
                    } else {
                        ApiResult.error(code, message)
                    }
                } catch (e: Exception) {
                    // Any exception thrown while reading the response becomes an exception result,
                    // so the coroutine is still resumed.
                    e.printStackTrace()
                    ApiResult.exception(e)
                }

                continuation.resume(result)
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                // Cancelling the Call from the cancellation handler leads Retrofit to report a
                // failure here, and that failure is not passed on to a coroutine that was already
                // cancelled.
                if (continuation.isCancelled) {
                    return
                }

                continuation.resume(ApiResult.exception(t))
            }
        }
    )
}

/**
 * The bound on T ensures the body is an ApiResponse, so the success branch is reachable, but the
 * result type is star-projected.
 */
suspend fun <R : Any, T : ApiResponse<R>> Call<T>.awaitApiResponse(): ApiResult<*> = awaitConverterResult()

/**
 * Any throwable from cancel() is swallowed so that the cancellation handler never throws.
 */
private fun Call<*>.registerOnCompletion(continuation: CancellableContinuation<*>) {
    continuation.invokeOnCancellation {
        try {
            cancel()
        } catch (ex: Throwable) {

        }
    }
}
