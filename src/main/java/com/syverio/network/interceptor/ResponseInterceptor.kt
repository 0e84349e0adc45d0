/*
 * Logs how long each HTTP exchange took, then reacts to the status code. For 2xx it reads the JSON
 * body's business code, and for 4xx it checks the status itself. When either one means the login
 * is invalid, it shows a toast and clears the token through the injected ITokenProvider. 5xx
 * responses are only logged. The response always goes back to the caller unchanged, and the body
 * check reads a copy, so later readers still get the full body.
 */
package com.syverio.network.interceptor

import com.google.gson.Gson
import com.syverio.common.util.AppToaster
import com.syverio.common.util.Logger
import com.syverio.model.token.ClearTokenReason
import com.syverio.model.token.ITokenProvider
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.util.ApiCodeHelper
import java.nio.charset.Charset
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * 响应拦截器：
 * 1. 记录网络请求耗时
 * 2. 响应体中的业务 code 表示登录失效时，提示并清除 token
 * 3. HTTP 客户端错误码表示登录失效时，提示并清除 token
 */
class ResponseInterceptor @Inject constructor(
    val tokenProvider: ITokenProvider
): Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // The request is sent first, because both timestamps and the status code come from the
        // response.
        val response = chain.proceed(request)

        // 计算响应时间： time calc
        val startTime = response.sentRequestAtMillis
        val endTime = response.receivedResponseAtMillis
        // Both times are wall-clock milliseconds recorded by OkHttp; for example, sent at 1000 and
        // received at 1240 logs 240ms.
        val networkTime = endTime - startTime
        Logger.d("Response time for ${request.url}: ${networkTime}ms")

        // Status codes outside these three ranges, such as 3xx, are neither logged nor checked.
        when (response.code) {
            in 200..299 -> {
                // runBlocking holds the calling OkHttp thread until the check and clearToken
                // finish, so the token is cleared before the response is returned.
                runBlocking {
                    if (isCodeForAuthChallenge(response)) {
                        AppToaster.showShort("登录已过期，请重新登录")

                        // 强制清除token
                        tokenProvider.clearToken(ClearTokenReason.UNAUTHORIZED)
                    }
                }

                Logger.d("Successful response for ${request.url}, isCodeForAuthChallenge = ${isCodeForAuthChallenge(response)}")
            }

            in 400..499 -> {
                // 客户端错误
                runBlocking {
                    // Of the codes isLoginInvalid accepts, only 401 falls in 400..499, so the HTTP
                    // login-invalid codes are checked as well. 403 (token empty) is not: no token
                    // was sent, so there is none to clear, and the server also answers 403 for
                    // content that is not unlocked.
                    if (ApiCodeHelper.isLoginInvalid(response.code) ||
                        (ApiCodeHelper.isHttpLoginInvalid(response.code) && response.code != 403)
                    ) {
                        AppToaster.showShort("登录已过期，请重新登录")

                        // 强制清除token
                        tokenProvider.clearToken(ClearTokenReason.UNAUTHORIZED)
                    }
                }

                // isHttpLoginInvalid also feeds this log line.
                Logger.w("Client error for ${request.url}: ${response.code} isHttpLoginInvalid = ${ApiCodeHelper.isHttpLoginInvalid(response.code)}")
            }

            in 500..599 -> {
                // 服务器错误
                Logger.e("Server error for ${request.url}: ${response.code}")
            }
        }

        return response
    }

    private fun mockResult(response: Response): Response {
        val body = response.body ?: return response
        val bodyString = body.string()

        val contentType = body.contentType()
        val newBody =
            "{\"code\":-140002,\"message\":\"token已过期\",\"data\":\"\"}".toResponseBody(
                contentType
            )
        val mockedData =
            "{\"code\":-140002,\"message\":\"token已过期\",\"data\":\"\"}"
        // 获取新的Content-Length
        val newContentLength = mockedData.toByteArray().size.toLong()

        return response.newBuilder()
            .body(newBody)
            .header("Content-Length", newContentLength.toString())
            .build()
    }

    /**
     * Returns true only when the body parses as an ApiResponse whose code isLoginInvalid accepts,
     * for example {"code":-140003,...}; a missing body, non-JSON text or any parse error gives
     * false.
     */
    private fun isCodeForAuthChallenge(response: Response): Boolean {
        val responseBodyString = response.body?.source().apply {
            this?.request(Long.MAX_VALUE) // 只缓冲并复制，不消费原始 body
        }?.buffer?.clone()?.readString(Charset.forName("UTF-8"))
        if (responseBodyString != null) {
            try {
                val json = Gson().fromJson(responseBodyString, ApiResponse::class.java)
                // An empty body makes Gson return null, so json.code throws and the catch below
                // turns that into false.
                val responseCode = json.code
                if (ApiCodeHelper.isLoginInvalid(responseCode)) {
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }
}
