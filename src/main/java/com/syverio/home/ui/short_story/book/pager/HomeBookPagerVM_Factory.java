/*
 * Builds HomeBookPagerVM instances by pairing a caller-supplied classId with a BookRepository
 * taken from a provider at call time. The static create overloads accept either provider type and
 * adapt javax.inject providers first, and newInstance is the one place the constructor is called.
 */
package com.syverio.home.ui.short_story.book.pager;

import com.syverio.data.repo.BookRepository;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class HomeBookPagerVM_Factory {
  private final Provider<BookRepository> bookRepositoryProvider;

  public HomeBookPagerVM_Factory(Provider<BookRepository> bookRepositoryProvider) {
    this.bookRepositoryProvider = bookRepositoryProvider;
  }

  /**
   * The repository is fetched from bookRepositoryProvider on every call, so whether view models
   * share one BookRepository depends on how that provider is bound.
   */
  public HomeBookPagerVM get(String classId) {
    return newInstance(classId, bookRepositoryProvider.get());
  }

  public static HomeBookPagerVM_Factory create(
      javax.inject.Provider<BookRepository> bookRepositoryProvider) {
    return new HomeBookPagerVM_Factory(Providers.asDaggerProvider(bookRepositoryProvider));
  }

  public static HomeBookPagerVM_Factory create(Provider<BookRepository> bookRepositoryProvider) {
    return new HomeBookPagerVM_Factory(bookRepositoryProvider);
  }

  public static HomeBookPagerVM newInstance(String classId, BookRepository bookRepository) {
    return new HomeBookPagerVM(classId, bookRepository);
  }
}
