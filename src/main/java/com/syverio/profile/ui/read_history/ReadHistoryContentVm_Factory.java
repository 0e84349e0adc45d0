/*
 * Builds ReadHistoryContentVm instances for Dagger. The factory holds one BookRepository provider,
 * and each get call takes a repository from it and passes it to newInstance, which runs the
 * constructor, so every call returns a new view model.
 */
package com.syverio.profile.ui.read_history;

import com.syverio.data.repo.BookRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ReadHistoryContentVm_Factory implements Factory<ReadHistoryContentVm> {
  /**
   * This provider is asked once per get call. Whether it hands back the same repository each time
   * depends on how BookRepository is bound.
   */
  private final Provider<BookRepository> bookRepositoryProvider;

  public ReadHistoryContentVm_Factory(Provider<BookRepository> bookRepositoryProvider) {
    this.bookRepositoryProvider = bookRepositoryProvider;
  }

  @Override
  public ReadHistoryContentVm get() {
    return newInstance(bookRepositoryProvider.get());
  }

  public static ReadHistoryContentVm_Factory create(
      javax.inject.Provider<BookRepository> bookRepositoryProvider) {
    return new ReadHistoryContentVm_Factory(Providers.asDaggerProvider(bookRepositoryProvider));
  }

  public static ReadHistoryContentVm_Factory create(
      Provider<BookRepository> bookRepositoryProvider) {
    return new ReadHistoryContentVm_Factory(bookRepositoryProvider);
  }

  public static ReadHistoryContentVm newInstance(BookRepository bookRepository) {
    return new ReadHistoryContentVm(bookRepository);
  }
}
