/*
 * Builds HomeBookLoopVM instances from a channel string supplied by the caller and a book
 * repository taken from its provider. HomeBookLoopVM_Factory_Impl forwards each of its create
 * calls here.
 */
package com.syverio.home.ui.short_story.book.loop;

import com.syverio.data.repo.BookRepository;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class HomeBookLoopVM_Factory {
  private final Provider<BookRepository> bookRepositoryProvider;

  public HomeBookLoopVM_Factory(Provider<BookRepository> bookRepositoryProvider) {
    this.bookRepositoryProvider = bookRepositoryProvider;
  }

  /**
   * The channel string is neither checked nor altered here, and a new view model is constructed on
   * every call.
   */
  public HomeBookLoopVM get(String channel) {
    return newInstance(channel, bookRepositoryProvider.get());
  }

  public static HomeBookLoopVM_Factory create(
      javax.inject.Provider<BookRepository> bookRepositoryProvider) {
    // Wraps a javax.inject provider as a Dagger provider.
    return new HomeBookLoopVM_Factory(Providers.asDaggerProvider(bookRepositoryProvider));
  }

  public static HomeBookLoopVM_Factory create(Provider<BookRepository> bookRepositoryProvider) {
    return new HomeBookLoopVM_Factory(bookRepositoryProvider);
  }

  public static HomeBookLoopVM newInstance(String channel, BookRepository bookRepository) {
    return new HomeBookLoopVM(channel, bookRepository);
  }
}
