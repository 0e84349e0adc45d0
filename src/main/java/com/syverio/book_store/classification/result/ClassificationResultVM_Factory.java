/*
 * Acts as a Dagger factory for ClassificationResultVM that depends on one BookRepository provider.
 * The provider is stored at construction and resolved again on each get(), so every call returns a
 * new view model.
 */
package com.syverio.book_store.classification.result;

import com.syverio.data.repo.BookRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ClassificationResultVM_Factory implements Factory<ClassificationResultVM> {
  private final Provider<BookRepository> bookRepositoryProvider;

  public ClassificationResultVM_Factory(Provider<BookRepository> bookRepositoryProvider) {
    this.bookRepositoryProvider = bookRepositoryProvider;
  }

  @Override
  public ClassificationResultVM get() {
    // The repository may still be shared between calls if its provider is scoped; only the view
    // model is always new.
    return newInstance(bookRepositoryProvider.get());
  }

  public static ClassificationResultVM_Factory create(
      javax.inject.Provider<BookRepository> bookRepositoryProvider) {
    return new ClassificationResultVM_Factory(Providers.asDaggerProvider(bookRepositoryProvider));
  }

  /**
   * Takes a dagger.internal.Provider as it is, whereas the other overload first adapts a
   * javax.inject one.
   */
  public static ClassificationResultVM_Factory create(
      Provider<BookRepository> bookRepositoryProvider) {
    return new ClassificationResultVM_Factory(bookRepositoryProvider);
  }

  public static ClassificationResultVM newInstance(BookRepository bookRepository) {
    return new ClassificationResultVM(bookRepository);
  }
}
