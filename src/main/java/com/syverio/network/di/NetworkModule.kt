/*
 * Builds the app's Retrofit instance for Hilt. The OkHttpClient chains the injected header and
 * response interceptors with a logging interceptor and a Chucker interceptor. Retrofit then pairs
 * that client with the configured base URL and two converters. Every provider here is
 * singleton-scoped, so all API services share one client, one connection pool and one converter
 * set.
 */
package com.syverio.network.di

import android.content.Context
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.google.gson.Gson
import com.syverio.common.AppBuildConfig
import com.syverio.common.util.Logger
import com.syverio.network.converter.CustomGsonConverterFactory
import com.syverio.network.interceptor.HeaderInterceptor
import com.syverio.network.interceptor.ResponseInterceptor
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    @Singleton
    @Provides
    fun provideOkHttpClient(
        headerInterceptor: HeaderInterceptor,
        responseInterceptor: ResponseInterceptor,
        chuckerInterceptor:ChuckerInterceptor
    ): OkHttpClient {

        // OkHttp runs application interceptors in the order they are added, so this logger sees
        // each request after the header interceptor has signed it. Each log line goes through
        // Logger.i.
        val httpLoggingInterceptor = HttpLoggingInterceptor { message->
            Logger.i(message)
        }.apply {
           // BODY logs full headers and bodies in debug builds; NONE turns logging off in all
           // other builds.
           level = if(AppBuildConfig.debug)HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        }

        // Each timeout is 30 seconds and applies separately to connecting, reading and writing,
        // not to the whole call.
        return OkHttpClient.Builder()
            .addInterceptor(headerInterceptor)
            .addInterceptor(responseInterceptor)
            .addInterceptor(httpLoggingInterceptor)
            .addInterceptor(chuckerInterceptor)
            .connectTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
            .readTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
            .writeTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
            .build()
    }

    @Singleton
    @Provides
    fun provideChuckerInterceptor(@ApplicationContext context: Context): ChuckerInterceptor {
        // Chucker masks the values of these two header names in the traffic it captures; headers
        // with any other name are shown as sent.
        return ChuckerInterceptor.Builder(context)
            .redactHeaders("Auth-Token", "User-Session")
            .build()
    }

    @Provides
    @Singleton
    fun provideCustomGsonConverter(gson: Gson): CustomGsonConverterFactory {
        return CustomGsonConverterFactory.create(gson) // 传递 Gson 实例
    }
    @Provides
    @Singleton
    fun provideScalarsConverter():ScalarsConverterFactory{
        return ScalarsConverterFactory.create()
    }

    @Provides
    @Singleton
    fun provideRetrofit(
        okHttpClient: OkHttpClient,
        customConverter: CustomGsonConverterFactory,
        scalarsConverter: ScalarsConverterFactory
    ): Retrofit {
        // The base URL comes from build config, and Retrofit rejects a base URL whose path does
        // not end in '/'.
        return Retrofit.Builder()
            .baseUrl(AppBuildConfig.baseUrl) // 使用配置中的基础 URL
            .client(okHttpClient) // 设置 OkHttpClient
            .addConverterFactory(scalarsConverter)
            .addConverterFactory(customConverter) // 使用自定义的 GsonConverterFactory
            .build()
    }
}
