/*
 * Signs each outgoing request and attaches identity headers. It joins the query pairs, any JSON
 * body and the current millisecond timestamp with a fixed salt, then hashes the result with MD5 to
 * get the sign. It then rebuilds the URL and adds token, device, channel and version headers, plus
 * the timestamp in both plain and AES-encrypted form. If any step throws, the original request
 * proceeds without these headers.
 */
package com.syverio.network.interceptor

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.EncryptUtils
import com.syverio.common.AppBuildConfig
import com.syverio.common.util.Logger
import com.syverio.model.token.ITokenProvider
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer

/**
 * Salt appended at the end of the text that is hashed into the sign header; the salt itself is
 * never sent.
 */
private const val ENCRYPT_KEY = "SIGN_SALT_PLACEHOLDER"

/**
 * Key passed to AESHeaderUtils.encrypt for the timestamp. Its UTF-8 bytes become the AES key, so
 * their length must be 16, 24 or 32 or encryption throws.
 */
private const val TIMESTAMP_KEY = "TIMESTAMP_KEY_PLACEHOLDER_32BYTE"

open class HeaderInterceptor@Inject constructor(
    private val tokenProvider: ITokenProvider
): Interceptor {


    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        try {
            // One timestamp string feeds the sign, the plain header and the encrypted header, so
            // all three agree.
            val timeStamps = System.currentTimeMillis().toString()
            val timeStampsEncrypt = AESHeaderUtils.encrypt(timeStamps, TIMESTAMP_KEY)
            val queryParameters = collectQueryParameters(request.url)
            // Pairs are joined in URL order with decoded values and no sorting, so ?b=2&a=1 gives
            // "b=2&a=1", and a URL with no query gives an empty string.
            val allParams = queryParameters.map { "${it.first}=${it.second}" }.joinToString("&")
            val bodyString = collectBodyParameters(request.body)
            // Example: query "a=1", JSON body {"x":1} and timestamp 123 give "a=1{"x":1}123"
            // followed by the salt, which is then MD5-hashed into lowercase hex.
            val signString =
                "${allParams}${bodyString}${timeStamps}${ENCRYPT_KEY}"
            val sign = EncryptUtils.encryptMD5ToString(signString.toByteArray()).lowercase(Locale.getDefault())
            Logger.d("signStringEncrypt = $sign")
            return chain.proceed(rebuildRequest(queryParameters, request, sign, timeStamps, timeStampsEncrypt))
        } catch (e: Exception) {
            // Any failure, such as an invalid AES key or a body read error, lands here, and the
            // unmodified request is sent without sign or token headers.
            Logger.e("加密过程出错",e)
            return chain.proceed(request)
        }
    }

    /**
     * 获取请求方式为get的参数列表
     */
    private fun collectQueryParameters(url: HttpUrl): List<Pair<String, String>> {
        if (url.querySize == 0) return emptyList()
        val params = mutableListOf<Pair<String, String>>()
        for (i in 0 until url.querySize) {
            val name = url.queryParameterName(i)
            // A name with no value becomes an empty string, and repeated names stay as separate
            // pairs in their original order.
            val value = url.queryParameterValue(i).orEmpty()
            params.add(Pair(name, value))
        }
        return params
    }

    //查看请求体封装结构
    private fun collectBodyParameters(requestBody: RequestBody?): String {
        if (requestBody == null) return ""
        // Only bodies whose content type contains application/json enter the sign; form, multipart
        // and all other bodies contribute an empty string.
        if (requestBody is FormBody) {
            //获取键值对的方式为post
        } else if (requestBody.contentType()?.toString()
                ?.contains("application/json") == true
        ) {
            //请求体是json格式请求
            val buffer = Buffer()
            requestBody.writeTo(buffer)
            return buffer.readUtf8()
        } else if (requestBody is MultipartBody) {
            //文件上传
        }
        return ""
    }

    /**
     * 拿到url参数进行重新进行重新构造
     */
    private fun rebuildRequest(
        queryParamList: List<Pair<String, String>>,
        originalRequest: Request,
        sign: String,
        timestamps: String,
        envTimeStamps: String
    ): Request {
        val newHttpUrl = originalRequest.url.newBuilder().apply {
            // 处理每个参数：先移除各参数的所有出现，再按原顺序逐个添加，重复的参数保留全部值
            queryParamList.forEach { (key, _) -> removeAllQueryParameters(key) }
            // The rebuilt query holds exactly the pairs that were hashed into the sign, in the
            // same order.
            queryParamList.forEach { (key, value) ->
                addEncodedQueryParameter(key, value)  // 添加新参数
            }
        }.build()

        val requestBuilder = originalRequest
            .newBuilder()
            .url(newHttpUrl)

        // runBlocking holds this OkHttp thread until the provider returns, and a null token is
        // sent as an empty token header.
        val token = runBlocking {
            tokenProvider.getToken() ?: ""
        }
        // addHeader appends rather than replaces, so a header of the same name already on the
        // request is sent twice. platform and codeChannel both carry the channel, or "android"
        // when the channel is empty.
        requestBuilder.addHeader("os", "android")
            .addHeader("businessType", "novel_customer")
            .addHeader("token", token)
            .addHeader("sign", sign)
            .addHeader("deviceId", DeviceUtils.getUniqueDeviceId())
            .addHeader("platform", AppBuildConfig.vasdollyChannel.ifEmpty { "android" })
            .addHeader("timestamps", timestamps)
            .addHeader("envTimestamps", envTimeStamps)
            .addHeader("codeChannel", AppBuildConfig.vasdollyChannel.ifEmpty { "android" })
            .addHeader("extendData", "")
            .addHeader("version", AppUtils.getAppVersionName())
            .addHeader("osType", "app")
        return requestBuilder.build()
    }

}
