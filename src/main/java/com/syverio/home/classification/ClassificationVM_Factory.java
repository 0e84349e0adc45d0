/*
 * Creates ClassificationVM from a BookRepository taken from its provider. newInstance is the only
 * place that calls the constructor; get uses it, and so can callers that already hold a
 * repository.
 */
package com.syverio.home.classification;

import com.syverio.data.repo.BookRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ClassificationVM_Factory implements Factory<ClassificationVM> {
  private final Provider<BookRepository> bookRepositoryProvider;

  public ClassificationVM_Factory(Provider<BookRepository> bookRepositoryProvider) {
    this.bookRepositoryProvider = bookRepositoryProvider;
  }

  /**
   * Asks the provider for the repository on every call, so each get yields a new view model.
   */
  @Override
  public ClassificationVM get() {
    return newInstance(bookRepositoryProvider.get());
  }

  public static ClassificationVM_Factory create(
      javax.inject.Provider<BookRepository> bookRepositoryProvider) {
    return new ClassificationVM_Factory(Providers.asDaggerProvider(bookRepositoryProvider));
  }

  public static ClassificationVM_Factory create(Provider<BookRepository> bookRepositoryProvider) {
    return new ClassificationVM_Factory(bookRepositoryProvider);
  }

  public static ClassificationVM newInstance(BookRepository bookRepository) {
    return new ClassificationVM(bookRepository);
  }
}
