/*
 * Builds RankingAllVM objects that need a caller-supplied pager string as well as an injected
 * BookRepository. It does not implement Factory: get(pager) takes the string at call time and
 * fetches the repository from the stored provider on each call. RankingAllVM_Factory_Impl calls
 * it.
 */
package com.syverio.home.ranking.all;

import com.syverio.data.repo.BookRepository;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class RankingAllVM_Factory {
  private final Provider<BookRepository> bookRepositoryProvider;

  public RankingAllVM_Factory(Provider<BookRepository> bookRepositoryProvider) {
    this.bookRepositoryProvider = bookRepositoryProvider;
  }

  /**
   * Each call constructs a new RankingAllVM with the given pager.
   */
  public RankingAllVM get(String pager) {
    return newInstance(pager, bookRepositoryProvider.get());
  }

  public static RankingAllVM_Factory create(
      javax.inject.Provider<BookRepository> bookRepositoryProvider) {
    return new RankingAllVM_Factory(Providers.asDaggerProvider(bookRepositoryProvider));
  }

  public static RankingAllVM_Factory create(Provider<BookRepository> bookRepositoryProvider) {
    return new RankingAllVM_Factory(bookRepositoryProvider);
  }

  public static RankingAllVM newInstance(String pager, BookRepository bookRepository) {
    return new RankingAllVM(pager, bookRepository);
  }
}
