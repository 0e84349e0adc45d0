/*
 * Builds a BookDetailVM from a BookRepository and a LocalBookRepository. The constructor stores
 * both providers. get() then pulls one value from each, book repository first, and hands them to
 * newInstance, which calls the view model's constructor. The create overloads accept either Dagger
 * or javax.inject providers, and adapt the latter before storing them.
 */
package com.syverio.main.bookdetail;

import com.syverio.data.localrepo.LocalBookRepository;
import com.syverio.data.repo.BookRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class BookDetailVM_Factory implements Factory<BookDetailVM> {
  private final Provider<BookRepository> bookRepositoryProvider;

  private final Provider<LocalBookRepository> localBookRepositoryProvider;

  public BookDetailVM_Factory(Provider<BookRepository> bookRepositoryProvider,
      Provider<LocalBookRepository> localBookRepositoryProvider) {
    this.bookRepositoryProvider = bookRepositoryProvider;
    this.localBookRepositoryProvider = localBookRepositoryProvider;
  }

  @Override
  public BookDetailVM get() {
    // Both providers are asked again on each call, so every result is a new BookDetailVM, whatever
    // the repositories' scoping.
    return newInstance(bookRepositoryProvider.get(), localBookRepositoryProvider.get());
  }

  public static BookDetailVM_Factory create(
      javax.inject.Provider<BookRepository> bookRepositoryProvider,
      javax.inject.Provider<LocalBookRepository> localBookRepositoryProvider) {
    // Each javax.inject provider is adapted separately, and the argument order matches the
    // constructor.
    return new BookDetailVM_Factory(Providers.asDaggerProvider(bookRepositoryProvider), Providers.asDaggerProvider(localBookRepositoryProvider));
  }

  public static BookDetailVM_Factory create(Provider<BookRepository> bookRepositoryProvider,
      Provider<LocalBookRepository> localBookRepositoryProvider) {
    return new BookDetailVM_Factory(bookRepositoryProvider, localBookRepositoryProvider);
  }

  /**
   * Lets callers that already hold both repositories build the view model without any providers.
   */
  public static BookDetailVM newInstance(BookRepository bookRepository,
      LocalBookRepository localBookRepository) {
    return new BookDetailVM(bookRepository, localBookRepository);
  }
}
