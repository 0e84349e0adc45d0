/*
 * Builds a BookStoreAssistedFactoryProvider for Dagger from five view-model factories: feed,
 * pager, loop, ranking-all and ranking-tag. Each factory sits behind its own provider. The
 * providers are stored at construction and resolved only when get() runs, so each get() call asks
 * all five providers again and builds a new BookStoreAssistedFactoryProvider. The create overloads
 * accept either javax.inject or Dagger providers, converting the former first, and newInstance is
 * the one place the constructor is called with resolved factories.
 */
package com.syverio.book_store.di;

import com.syverio.book_store.ranking.all.RankingAllVM;
import com.syverio.book_store.ranking.tag.RankingTagVM;
import com.syverio.book_store.ui.feed.BookStoreFeedVM;
import com.syverio.book_store.ui.loop.BookStoreLoopVM;
import com.syverio.book_store.ui.pager.BookStorePagerVM;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class BookStoreAssistedFactoryProvider_Factory implements Factory<BookStoreAssistedFactoryProvider> {
  private final Provider<BookStoreFeedVM.Factory> bookStoreFeedFactoryProvider;

  private final Provider<BookStorePagerVM.Factory> bookStorePagerFactoryProvider;

  private final Provider<BookStoreLoopVM.Factory> bookStoreLoopFactoryProvider;

  private final Provider<RankingAllVM.Factory> rankingAllFactoryProvider;

  private final Provider<RankingTagVM.Factory> rankingTagFactoryProvider;

  public BookStoreAssistedFactoryProvider_Factory(
      Provider<BookStoreFeedVM.Factory> bookStoreFeedFactoryProvider,
      Provider<BookStorePagerVM.Factory> bookStorePagerFactoryProvider,
      Provider<BookStoreLoopVM.Factory> bookStoreLoopFactoryProvider,
      Provider<RankingAllVM.Factory> rankingAllFactoryProvider,
      Provider<RankingTagVM.Factory> rankingTagFactoryProvider) {
    this.bookStoreFeedFactoryProvider = bookStoreFeedFactoryProvider;
    this.bookStorePagerFactoryProvider = bookStorePagerFactoryProvider;
    this.bookStoreLoopFactoryProvider = bookStoreLoopFactoryProvider;
    this.rankingAllFactoryProvider = rankingAllFactoryProvider;
    this.rankingTagFactoryProvider = rankingTagFactoryProvider;
  }

  @Override
  public BookStoreAssistedFactoryProvider get() {
    // Java evaluates the arguments left to right, so a provider that throws stops the call before
    // any later provider is asked and before a BookStoreAssistedFactoryProvider is built.
    return newInstance(bookStoreFeedFactoryProvider.get(), bookStorePagerFactoryProvider.get(), bookStoreLoopFactoryProvider.get(), rankingAllFactoryProvider.get(), rankingTagFactoryProvider.get());
  }

  /**
   * Overload for javax.inject providers: each is wrapped with Providers.asDaggerProvider, so the
   * fields only ever hold dagger.internal.Provider values.
   */
  public static BookStoreAssistedFactoryProvider_Factory create(
      javax.inject.Provider<BookStoreFeedVM.Factory> bookStoreFeedFactoryProvider,
      javax.inject.Provider<BookStorePagerVM.Factory> bookStorePagerFactoryProvider,
      javax.inject.Provider<BookStoreLoopVM.Factory> bookStoreLoopFactoryProvider,
      javax.inject.Provider<RankingAllVM.Factory> rankingAllFactoryProvider,
      javax.inject.Provider<RankingTagVM.Factory> rankingTagFactoryProvider) {
    return new BookStoreAssistedFactoryProvider_Factory(Providers.asDaggerProvider(bookStoreFeedFactoryProvider), Providers.asDaggerProvider(bookStorePagerFactoryProvider), Providers.asDaggerProvider(bookStoreLoopFactoryProvider), Providers.asDaggerProvider(rankingAllFactoryProvider), Providers.asDaggerProvider(rankingTagFactoryProvider));
  }

  /**
   * Overload for callers that already hold Dagger providers; they are stored as given, without
   * wrapping.
   */
  public static BookStoreAssistedFactoryProvider_Factory create(
      Provider<BookStoreFeedVM.Factory> bookStoreFeedFactoryProvider,
      Provider<BookStorePagerVM.Factory> bookStorePagerFactoryProvider,
      Provider<BookStoreLoopVM.Factory> bookStoreLoopFactoryProvider,
      Provider<RankingAllVM.Factory> rankingAllFactoryProvider,
      Provider<RankingTagVM.Factory> rankingTagFactoryProvider) {
    return new BookStoreAssistedFactoryProvider_Factory(bookStoreFeedFactoryProvider, bookStorePagerFactoryProvider, bookStoreLoopFactoryProvider, rankingAllFactoryProvider, rankingTagFactoryProvider);
  }

  /**
   * Static, so code that already has all five factories can build the object without going through
   * the provider fields.
   */
  public static BookStoreAssistedFactoryProvider newInstance(
      BookStoreFeedVM.Factory bookStoreFeedFactory,
      BookStorePagerVM.Factory bookStorePagerFactory,
      BookStoreLoopVM.Factory bookStoreLoopFactory, RankingAllVM.Factory rankingAllFactory,
      RankingTagVM.Factory rankingTagFactory) {
    return new BookStoreAssistedFactoryProvider(bookStoreFeedFactory, bookStorePagerFactory, bookStoreLoopFactory, rankingAllFactory, rankingTagFactory);
  }
}
