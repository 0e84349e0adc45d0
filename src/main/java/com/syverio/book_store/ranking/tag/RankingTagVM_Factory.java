/*
 * Builds RankingTagVM objects from a caller-supplied tag plus a BookRepository from Dagger.
 * Because get takes an argument, it does not implement Factory; RankingTagVM_Factory_Impl wraps it
 * to expose RankingTagVM.Factory.
 */
package com.syverio.book_store.ranking.tag;

import com.syverio.data.repo.BookRepository;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class RankingTagVM_Factory {
  private final Provider<BookRepository> bookRepositoryProvider;

  public RankingTagVM_Factory(Provider<BookRepository> bookRepositoryProvider) {
    this.bookRepositoryProvider = bookRepositoryProvider;
  }

  public RankingTagVM get(String tag) {
    // The repository is looked up from the provider on every call, and the tag goes to the
    // constructor unchanged.
    return newInstance(tag, bookRepositoryProvider.get());
  }

  public static RankingTagVM_Factory create(
      javax.inject.Provider<BookRepository> bookRepositoryProvider) {
    return new RankingTagVM_Factory(Providers.asDaggerProvider(bookRepositoryProvider));
  }

  public static RankingTagVM_Factory create(Provider<BookRepository> bookRepositoryProvider) {
    return new RankingTagVM_Factory(bookRepositoryProvider);
  }

  public static RankingTagVM newInstance(String tag, BookRepository bookRepository) {
    return new RankingTagVM(tag, bookRepository);
  }
}
