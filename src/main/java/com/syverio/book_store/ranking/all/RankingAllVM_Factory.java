/*
 * Builds RankingAllVM objects that need a caller-supplied posId alongside a BookRepository from
 * Dagger. It does not implement Factory because get takes an argument; RankingAllVM_Factory_Impl
 * wraps it to expose RankingAllVM.Factory.
 */
package com.syverio.book_store.ranking.all;

import com.syverio.data.repo.BookRepository;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class RankingAllVM_Factory {
  private final Provider<BookRepository> bookRepositoryProvider;

  public RankingAllVM_Factory(Provider<BookRepository> bookRepositoryProvider) {
    this.bookRepositoryProvider = bookRepositoryProvider;
  }

  public RankingAllVM get(String posId) {
    // The repository is pulled from the provider on each call, while posId is handed to the
    // constructor unchanged.
    return newInstance(posId, bookRepositoryProvider.get());
  }

  public static RankingAllVM_Factory create(
      javax.inject.Provider<BookRepository> bookRepositoryProvider) {
    return new RankingAllVM_Factory(Providers.asDaggerProvider(bookRepositoryProvider));
  }

  public static RankingAllVM_Factory create(Provider<BookRepository> bookRepositoryProvider) {
    return new RankingAllVM_Factory(bookRepositoryProvider);
  }

  public static RankingAllVM newInstance(String posId, BookRepository bookRepository) {
    return new RankingAllVM(posId, bookRepository);
  }
}
