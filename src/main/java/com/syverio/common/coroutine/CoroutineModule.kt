/*
 * Dagger module that provides plain CoroutineDispatcher values, each tagged with a qualifier so
 * that injection sites pick Default, IO or Main by annotation, since all three share one type.
 */
package com.syverio.common.coroutine

import dagger.Module
import dagger.Provides

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Module that binds the Coroutine Dispatchers used in the app.
 */
@Module
object CoroutineModule {

    @DefaultDispatcher
    @Provides
    fun providesDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

    @IoDispatcher
    @Provides
    fun providesIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    @MainDispatcher
    @Provides
    fun providesMainDispatcher(): CoroutineDispatcher = Dispatchers.Main
}
