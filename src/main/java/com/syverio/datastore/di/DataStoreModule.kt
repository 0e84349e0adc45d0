/*
 * Dagger module that binds the concrete config and token managers to their interfaces, so
 * injection sites see only the interfaces.
 */
package com.syverio.datastore.di

import com.example.myapp.core.data.DataStoreTokenManager
import com.syverio.datastore.global.GlobalConfigManager
import com.syverio.model.global.IGlobalConfigManager
import com.syverio.model.token.ITokenProvider
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
interface DataStoreModule {
    /**
     * Singleton scope means every injection of the interface shares one implementation instance.
     */
    @Binds
    @Singleton
    fun provideGlobalConfigManager(impl: GlobalConfigManager): IGlobalConfigManager

    @Binds
    @Singleton
    fun provideTokenProvider(impl: DataStoreTokenManager): ITokenProvider
}
