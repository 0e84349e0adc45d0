/*
 * Builds SpecialColumnVM instances by taking a BookRepository from a stored provider on each get
 * call and passing it to the constructor through newInstance.
 */
package com.syverio.book_store.special_column;

import com.syverio.data.repo.BookRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SpecialColumnVM_Factory implements Factory<SpecialColumnVM> {
  private final Provider<BookRepository> bookRepoProvider;

  public SpecialColumnVM_Factory(Provider<BookRepository> bookRepoProvider) {
    this.bookRepoProvider = bookRepoProvider;
  }

  @Override
  public SpecialColumnVM get() {
    // Each call builds a new view model and asks the provider again, so whether the repository is
    // shared is up to the provider, not this class.
    return newInstance(bookRepoProvider.get());
  }

  public static SpecialColumnVM_Factory create(
      javax.inject.Provider<BookRepository> bookRepoProvider) {
    // Wraps the javax.inject provider so that both create overloads end up holding the same
    // dagger.internal.Provider type.
    return new SpecialColumnVM_Factory(Providers.asDaggerProvider(bookRepoProvider));
  }

  public static SpecialColumnVM_Factory create(Provider<BookRepository> bookRepoProvider) {
    return new SpecialColumnVM_Factory(bookRepoProvider);
  }

  public static SpecialColumnVM newInstance(BookRepository bookRepo) {
    return new SpecialColumnVM(bookRepo);
  }
}
