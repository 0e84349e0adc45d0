/*
 * Dagger module that supplies one CoroutineDispatchers and one Gson, both scoped as singletons so
 * every injection point in the component shares them.
 */
package com.syverio.common

import com.google.gson.Gson
import com.syverio.common.coroutine.CoroutineDispatchers
import com.syverio.common.coroutine.CoroutineDispatchersImpl

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
object CommonDIModule  {

    @Provides
    @Singleton
    fun provideCoroutineDispatchers(): CoroutineDispatchers {
        return CoroutineDispatchersImpl()
    }

    @Provides
    @Singleton
    fun providerGson(): Gson {
        return Gson()
    }
}
