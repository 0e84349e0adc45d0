/*
 * Builds ReportVM view models for Dagger, each from a BookRepository taken from the stored
 * provider when get() runs.
 */
package com.syverio.main.reader.report;

import com.syverio.data.repo.BookRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ReportVM_Factory implements Factory<ReportVM> {
  private final Provider<BookRepository> bookRepositoryProvider;

  public ReportVM_Factory(Provider<BookRepository> bookRepositoryProvider) {
    this.bookRepositoryProvider = bookRepositoryProvider;
  }

  @Override
  public ReportVM get() {
    // The repository is fetched on every call, so whether calls share one repository depends on
    // the provider passed in.
    return newInstance(bookRepositoryProvider.get());
  }

  /**
   * Wraps a javax.inject provider with Providers.asDaggerProvider so both create() overloads store
   * the same provider type.
   */
  public static ReportVM_Factory create(
      javax.inject.Provider<BookRepository> bookRepositoryProvider) {
    return new ReportVM_Factory(Providers.asDaggerProvider(bookRepositoryProvider));
  }

  public static ReportVM_Factory create(Provider<BookRepository> bookRepositoryProvider) {
    return new ReportVM_Factory(bookRepositoryProvider);
  }

  public static ReportVM newInstance(BookRepository bookRepository) {
    return new ReportVM(bookRepository);
  }
}
