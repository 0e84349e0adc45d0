/*
 * Lets code outside injection, such as composables, get the singleton FactoryProvider from Hilt's
 * application component.
 */
package com.syverio.book_store.di

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface FactoryProviderEntryPoint {
    fun getFactoryProvider(): FactoryProvider
}
