/*
 * Registers an app-wide Hilt binding that hands out the application Context wherever an
 * unqualified Context is injected.
 */
package com.syverio.businessui.tts

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

/**
 * 提供应用级 Context，供朗读服务相关的注入使用。
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * Returns the context it receives unchanged.
     */
    @Provides
    fun provideApplicationContext(@ApplicationContext context: Context): Context = context
}
