/*
 * Builds BookStoreLoopVM instances from a book name given at call time plus a BookRepository taken
 * from a provider. Both create overloads reach the same constructor, wrapping a javax.inject
 * provider first when given one, and newInstance is the one place BookStoreLoopVM is constructed.
 */
package com.syverio.book_store.ui.loop;

import com.syverio.data.repo.BookRepository;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class BookStoreLoopVM_Factory {
  private final Provider<BookRepository> bookRepositoryProvider;

  public BookStoreLoopVM_Factory(Provider<BookRepository> bookRepositoryProvider) {
    this.bookRepositoryProvider = bookRepositoryProvider;
  }

  public BookStoreLoopVM get(String param_bookName) {
    // A fresh repository lookup happens on each call; whether that yields a shared object is up to
    // the provider.
    return newInstance(param_bookName, bookRepositoryProvider.get());
  }

  public static BookStoreLoopVM_Factory create(
      javax.inject.Provider<BookRepository> bookRepositoryProvider) {
    return new BookStoreLoopVM_Factory(Providers.asDaggerProvider(bookRepositoryProvider));
  }

  public static BookStoreLoopVM_Factory create(
      Provider<BookRepository> bookRepositoryProvider) {
    return new BookStoreLoopVM_Factory(bookRepositoryProvider);
  }

  public static BookStoreLoopVM newInstance(String param_bookName,
      BookRepository bookRepository) {
    return new BookStoreLoopVM(param_bookName, bookRepository);
  }
}
