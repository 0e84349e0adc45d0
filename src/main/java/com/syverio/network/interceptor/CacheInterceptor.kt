package com.syverio.network.interceptor

import java.util.concurrent.TimeUnit
import javax.inject.Inject
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 缓存拦截器
 * 请求未指定缓存策略时, 为响应添加默认缓存60秒的缓存头
 */
class CacheInterceptor@Inject constructor() : Interceptor {

    /**
     * request.cacheControl renders to an empty string only when the request has no cache
     * directives, so a request built with any preset below keeps the server's own headers.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        // 根据请求是否指定了缓存策略决定响应的缓存头
        return if (request.cacheControl.toString().isEmpty()) {
            // 如果没有指定缓存策略,添加默认缓存策略
            response.newBuilder()
                .header("Cache-Control", "public, max-age=$DEFAULT_MAX_AGE")
                .removeHeader("Pragma") // 移除Pragma头, 避免缓存失效
                .build()
        } else {
            // 如果已经指定了缓存策略,直接使用
            response
        }
    }

    companion object {
        private const val DEFAULT_MAX_AGE = 60 // 默认缓存60秒

        /**
         * 为不同场景提供预设的缓存策略
         */
        fun defaultCacheControl(): CacheControl = CacheControl.Builder()
            .maxAge(DEFAULT_MAX_AGE, TimeUnit.SECONDS)
            .build()

        fun noCacheControl(): CacheControl = CacheControl.Builder()
            .noCache()
            .noStore()
            .build()

        /**
         * maxAge defaults to 86400 seconds, which is one day; noCacheControl instead forbids both
         * using and storing a cached copy.
         */
        fun longCacheControl(maxAge: Int = 86400): CacheControl = CacheControl.Builder()
            .maxAge(maxAge, TimeUnit.SECONDS)
            .build()
    }
}
