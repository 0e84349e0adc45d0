/*
 * Builds RankingTagVM objects from a pager string given at call time and a BookRepository pulled
 * from the stored provider on every get(pager). It has no argument-free get(), so it is reached
 * through RankingTagVM_Factory_Impl instead of being used as a plain Factory.
 */
package com.syverio.home.ranking.tag;

import com.syverio.data.repo.BookRepository;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class RankingTagVM_Factory {
  private final Provider<BookRepository> bookRepositoryProvider;

  public RankingTagVM_Factory(Provider<BookRepository> bookRepositoryProvider) {
    this.bookRepositoryProvider = bookRepositoryProvider;
  }

  /**
   * Each call constructs a new RankingTagVM with the given pager.
   */
  public RankingTagVM get(String pager) {
    return newInstance(pager, bookRepositoryProvider.get());
  }

  public static RankingTagVM_Factory create(
      javax.inject.Provider<BookRepository> bookRepositoryProvider) {
    return new RankingTagVM_Factory(Providers.asDaggerProvider(bookRepositoryProvider));
  }

  public static RankingTagVM_Factory create(Provider<BookRepository> bookRepositoryProvider) {
    return new RankingTagVM_Factory(bookRepositoryProvider);
  }

  public static RankingTagVM newInstance(String pager, BookRepository bookRepository) {
    return new RankingTagVM(pager, bookRepository);
  }
}
