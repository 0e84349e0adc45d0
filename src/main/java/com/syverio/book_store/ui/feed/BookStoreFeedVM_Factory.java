/*
 * Builds BookStoreFeedVM instances that need a flag string from the caller alongside an injected
 * BookRepository. The two create overloads accept either provider type and wrap the javax.inject
 * one, and every path ends in newInstance, the single place the constructor is called.
 */
package com.syverio.book_store.ui.feed;

import com.syverio.data.repo.BookRepository;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class BookStoreFeedVM_Factory {
  private final Provider<BookRepository> bookRepositoryProvider;

  public BookStoreFeedVM_Factory(Provider<BookRepository> bookRepositoryProvider) {
    this.bookRepositoryProvider = bookRepositoryProvider;
  }

  public BookStoreFeedVM get(String flag) {
    // The repository is fetched on every call, so whether view models share one depends on the
    // provider's scope.
    return newInstance(flag, bookRepositoryProvider.get());
  }

  public static BookStoreFeedVM_Factory create(
      javax.inject.Provider<BookRepository> bookRepositoryProvider) {
    return new BookStoreFeedVM_Factory(Providers.asDaggerProvider(bookRepositoryProvider));
  }

  public static BookStoreFeedVM_Factory create(Provider<BookRepository> bookRepositoryProvider) {
    return new BookStoreFeedVM_Factory(bookRepositoryProvider);
  }

  public static BookStoreFeedVM newInstance(String flag, BookRepository bookRepository) {
    return new BookStoreFeedVM(flag, bookRepository);
  }
}
