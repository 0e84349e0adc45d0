/*
 * Builds a new ClassificationResultVM on each get() call, passing newInstance the BookRepository
 * that the stored provider returns at that moment. The two create overloads differ only in
 * provider type: a javax.inject provider is first wrapped into a Dagger provider.
 */
package com.syverio.home.classification.result;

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
    return newInstance(bookRepositoryProvider.get());
  }

  public static ClassificationResultVM_Factory create(
      javax.inject.Provider<BookRepository> bookRepositoryProvider) {
    // Providers.asDaggerProvider wraps the javax.inject provider, so the constructor only ever
    // receives the Dagger Provider type.
    return new ClassificationResultVM_Factory(Providers.asDaggerProvider(bookRepositoryProvider));
  }

  public static ClassificationResultVM_Factory create(
      Provider<BookRepository> bookRepositoryProvider) {
    return new ClassificationResultVM_Factory(bookRepositoryProvider);
  }

  public static ClassificationResultVM newInstance(BookRepository bookRepository) {
    return new ClassificationResultVM(bookRepository);
  }
}
