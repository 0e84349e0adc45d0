/*
 * Binds FactoryProvider to BookStoreAssistedFactoryProvider in the singleton component, so the
 * entry point returns that class.
 */
package com.syverio.book_store.di

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class BookStoreAssistedFactoryProviderModule {
    @Binds
    abstract fun bindFactoryProvider(
        provider: BookStoreAssistedFactoryProvider
    ): FactoryProvider
}
