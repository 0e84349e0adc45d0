/*
 * Creates SearchVM instances for Dagger from two dependencies, a BookRepository and a
 * LocalStorageRepository, each held behind its own provider. Both providers are resolved inside
 * get(), so the dependencies are looked up per call rather than when the factory is built. The
 * create overloads accept either javax.inject providers, wrapping each with
 * Providers.asDaggerProvider, or Dagger providers as they are. newInstance is the one place the
 * SearchVM constructor is called.
 */
package com.syverio.book_store.search;

import com.syverio.data.localrepo.LocalStorageRepository;
import com.syverio.data.repo.BookRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SearchVM_Factory implements Factory<SearchVM> {
  private final Provider<BookRepository> bookRepositoryProvider;

  private final Provider<LocalStorageRepository> storageRepositoryProvider;

  public SearchVM_Factory(Provider<BookRepository> bookRepositoryProvider,
      Provider<LocalStorageRepository> storageRepositoryProvider) {
    this.bookRepositoryProvider = bookRepositoryProvider;
    this.storageRepositoryProvider = storageRepositoryProvider;
  }

  @Override
  public SearchVM get() {
    // The book repository is fetched first, so if its provider throws, the storage provider is
    // never asked.
    return newInstance(bookRepositoryProvider.get(), storageRepositoryProvider.get());
  }

  public static SearchVM_Factory create(
      javax.inject.Provider<BookRepository> bookRepositoryProvider,
      javax.inject.Provider<LocalStorageRepository> storageRepositoryProvider) {
    return new SearchVM_Factory(Providers.asDaggerProvider(bookRepositoryProvider), Providers.asDaggerProvider(storageRepositoryProvider));
  }

  public static SearchVM_Factory create(Provider<BookRepository> bookRepositoryProvider,
      Provider<LocalStorageRepository> storageRepositoryProvider) {
    return new SearchVM_Factory(bookRepositoryProvider, storageRepositoryProvider);
  }

  public static SearchVM newInstance(BookRepository bookRepository,
      LocalStorageRepository storageRepository) {
    return new SearchVM(bookRepository, storageRepository);
  }
}
