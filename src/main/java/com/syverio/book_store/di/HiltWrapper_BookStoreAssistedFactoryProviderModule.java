/*
 * Adds no bindings of its own and only pulls in BookStoreAssistedFactoryProviderModule through its
 * includes.
 */
package com.syverio.book_store.di;

@dagger.Module(includes = BookStoreAssistedFactoryProviderModule.class)
public final class HiltWrapper_BookStoreAssistedFactoryProviderModule {
}
