/*
 * Turns the Retrofit-declared API interfaces into working service objects and places them in
 * Hilt's singleton component. Each provider takes the one Retrofit instance the graph supplies and
 * calls create, which builds a proxy whose methods issue the HTTP calls described by the interface
 * annotations. @Singleton makes Dagger cache that proxy, so every injection point shares it.
 */
package com.syverio.data.di

import com.syverio.data.api.AuthApiService
import com.syverio.data.api.BookApiService
import com.syverio.data.api.CommonApiService
import com.syverio.data.api.PostApiService
import com.syverio.data.api.UserApiService
import com.syverio.data.api.VideoApiService

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
class ServiceModule {
    /**
     * Dagger fails at compile time if no Retrofit binding reaches this component, because every
     * provider here requires one.
     */
    @Provides
    @Singleton
    fun provideAuthService(retrofit: Retrofit): AuthApiService {
        return retrofit.create(AuthApiService::class.java)
    }

    @Provides
    @Singleton
    fun provideUserService(retrofit: Retrofit): UserApiService {
        return retrofit.create(UserApiService::class.java)
    }

    @Provides
    @Singleton
    fun provideCommonService(retrofit: Retrofit): CommonApiService {
        return retrofit.create(CommonApiService::class.java)
    }

    @Provides
    @Singleton
    fun provideBookService(retrofit: Retrofit): BookApiService {
        return retrofit.create(BookApiService::class.java)
    }

    @Provides
    @Singleton
    fun providePostService(retrofit: Retrofit): PostApiService {
        return retrofit.create(PostApiService::class.java)
    }

    @Provides
    @Singleton
    fun provideVideoService(retrofit: Retrofit): VideoApiService {
        return retrofit.create(VideoApiService::class.java)
    }
}
