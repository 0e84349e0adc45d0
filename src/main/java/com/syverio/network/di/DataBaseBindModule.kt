/*
 * Binds the NetworkMonitor interface to ConnectivityManagerNetworkMonitor in Hilt's singleton
 * component, so every injection of NetworkMonitor receives that implementation through its
 * injectable constructor.
 */
package com.syverio.network.di

import com.syverio.network.util.ConnectivityManagerNetworkMonitor
import com.syverio.network.util.NetworkMonitor
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
interface DataBaseBindModule {

    @Binds
    fun providerNetworkMonitor(connectivityManagerNetworkMonitor: ConnectivityManagerNetworkMonitor): NetworkMonitor
}
