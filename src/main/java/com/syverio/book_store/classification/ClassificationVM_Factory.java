/*
 * Creates ClassificationVM objects for Dagger from a single BookRepository provider. get()
 * resolves the provider on each call and hands the repository to newInstance, which calls the
 * constructor.
 */
package com.syverio.book_store.classification;

import com.syverio.data.repo.BookRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ClassificationVM_Factory implements Factory<ClassificationVM> {
  private final Provider<BookRepository> bookRepositoryProvider;

  public ClassificationVM_Factory(Provider<BookRepository> bookRepositoryProvider) {
    this.bookRepositoryProvider = bookRepositoryProvider;
  }

  @Override
  public ClassificationVM get() {
    return newInstance(bookRepositoryProvider.get());
  }

  public static ClassificationVM_Factory create(
      javax.inject.Provider<BookRepository> bookRepositoryProvider) {
    // This javax.inject overload only adapts the provider with Providers.asDaggerProvider before
    // delegating to the constructor.
    return new ClassificationVM_Factory(Providers.asDaggerProvider(bookRepositoryProvider));
  }

  public static ClassificationVM_Factory create(
      Provider<BookRepository> bookRepositoryProvider) {
    return new ClassificationVM_Factory(bookRepositoryProvider);
  }

  /**
   * Builds the view model from an already resolved repository, without going through a provider.
   */
  public static ClassificationVM newInstance(BookRepository bookRepository) {
    return new ClassificationVM(bookRepository);
  }
}
