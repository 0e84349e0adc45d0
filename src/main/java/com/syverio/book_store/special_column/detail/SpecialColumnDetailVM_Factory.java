/*
 * Builds SpecialColumnDetailVM instances by taking a BookRepository from a stored provider on each
 * get call and passing it to the constructor through newInstance.
 */
package com.syverio.book_store.special_column.detail;

import com.syverio.data.repo.BookRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SpecialColumnDetailVM_Factory implements Factory<SpecialColumnDetailVM> {
  private final Provider<BookRepository> bookRepositoryProvider;

  public SpecialColumnDetailVM_Factory(Provider<BookRepository> bookRepositoryProvider) {
    this.bookRepositoryProvider = bookRepositoryProvider;
  }

  @Override
  public SpecialColumnDetailVM get() {
    // Each call builds a new detail view model and asks the provider again, so whether the
    // repository is shared is up to the provider.
    return newInstance(bookRepositoryProvider.get());
  }

  public static SpecialColumnDetailVM_Factory create(
      javax.inject.Provider<BookRepository> bookRepositoryProvider) {
    // Wraps the javax.inject provider so that both create overloads end up holding the same
    // dagger.internal.Provider type before the constructor runs.
    return new SpecialColumnDetailVM_Factory(Providers.asDaggerProvider(bookRepositoryProvider));
  }

  public static SpecialColumnDetailVM_Factory create(
      Provider<BookRepository> bookRepositoryProvider) {
    return new SpecialColumnDetailVM_Factory(bookRepositoryProvider);
  }

  public static SpecialColumnDetailVM newInstance(BookRepository bookRepository) {
    return new SpecialColumnDetailVM(bookRepository);
  }
}
