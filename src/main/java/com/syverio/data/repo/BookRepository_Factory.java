/*
 * Supplies BookRepository objects from a BookApiService provider, resolving the service only when
 * get is called and creating a new repository on each call.
 */
package com.syverio.data.repo;

import com.syverio.data.api.BookApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class BookRepository_Factory implements Factory<BookRepository> {
  private final Provider<BookApiService> bookApiServiceProvider;

  public BookRepository_Factory(Provider<BookApiService> bookApiServiceProvider) {
    this.bookApiServiceProvider = bookApiServiceProvider;
  }

  @Override
  public BookRepository get() {
    return newInstance(bookApiServiceProvider.get());
  }

  public static BookRepository_Factory create(
      Provider<BookApiService> bookApiServiceProvider) {
    return new BookRepository_Factory(bookApiServiceProvider);
  }

  /**
   * Converts a javax.inject provider with Providers.asDaggerProvider, so callers holding either
   * provider type can create the factory.
   */
  public static BookRepository_Factory create(
      javax.inject.Provider<BookApiService> bookApiServiceProvider) {
    return new BookRepository_Factory(Providers.asDaggerProvider(bookApiServiceProvider));
  }

  /**
   * Constructs a repository directly from a resolved service, without a factory.
   */
  public static BookRepository newInstance(BookApiService bookApiService) {
    return new BookRepository(bookApiService);
  }
}
