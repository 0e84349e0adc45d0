/*
 * Supplies ReadHistoryVM as a no-argument Dagger Factory, pulling one BookRepository and three
 * local repositories (profile, book and storage) from their providers each time get runs. The
 * static create overloads accept either javax.inject or Dagger providers, converting the former,
 * and newInstance holds the single constructor call so get and any direct callers build the view
 * model the same way.
 */
package com.syverio.bookshelf.history;

import com.syverio.data.localrepo.LocalBookRepository;
import com.syverio.data.localrepo.LocalProfileRepository;
import com.syverio.data.localrepo.LocalStorageRepository;
import com.syverio.data.repo.BookRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ReadHistoryVM_Factory implements Factory<ReadHistoryVM> {
  /**
   * Fields hold providers rather than repositories, so nothing is resolved when the factory is
   * built, only when get is called.
   */
  private final Provider<BookRepository> bookRepositoryProvider;

  private final Provider<LocalProfileRepository> localRepoProvider;

  private final Provider<LocalBookRepository> localBookRepositoryProvider;

  private final Provider<LocalStorageRepository> storageRepositoryProvider;

  public ReadHistoryVM_Factory(Provider<BookRepository> bookRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider,
      Provider<LocalBookRepository> localBookRepositoryProvider,
      Provider<LocalStorageRepository> storageRepositoryProvider) {
    this.bookRepositoryProvider = bookRepositoryProvider;
    this.localRepoProvider = localRepoProvider;
    this.localBookRepositoryProvider = localBookRepositoryProvider;
    this.storageRepositoryProvider = storageRepositoryProvider;
  }

  @Override
  public ReadHistoryVM get() {
    // Each provider is queried once per get, in constructor parameter order, so every
    // ReadHistoryVM receives whatever those providers return at that moment: a scoped provider
    // yields a shared repository, an unscoped one a new instance per view model.
    return newInstance(bookRepositoryProvider.get(), localRepoProvider.get(), localBookRepositoryProvider.get(), storageRepositoryProvider.get());
  }

  public static ReadHistoryVM_Factory create(
      javax.inject.Provider<BookRepository> bookRepositoryProvider,
      javax.inject.Provider<LocalProfileRepository> localRepoProvider,
      javax.inject.Provider<LocalBookRepository> localBookRepositoryProvider,
      javax.inject.Provider<LocalStorageRepository> storageRepositoryProvider) {
    // Every javax.inject provider is wrapped by Providers.asDaggerProvider so the class keeps a
    // single provider type internally and reuses the other constructor.
    return new ReadHistoryVM_Factory(Providers.asDaggerProvider(bookRepositoryProvider), Providers.asDaggerProvider(localRepoProvider), Providers.asDaggerProvider(localBookRepositoryProvider), Providers.asDaggerProvider(storageRepositoryProvider));
  }

  public static ReadHistoryVM_Factory create(Provider<BookRepository> bookRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider,
      Provider<LocalBookRepository> localBookRepositoryProvider,
      Provider<LocalStorageRepository> storageRepositoryProvider) {
    return new ReadHistoryVM_Factory(bookRepositoryProvider, localRepoProvider, localBookRepositoryProvider, storageRepositoryProvider);
  }

  public static ReadHistoryVM newInstance(BookRepository bookRepository,
      LocalProfileRepository localRepo, LocalBookRepository localBookRepository,
      LocalStorageRepository storageRepository) {
    // Also callable directly when the four repositories are already at hand, skipping the
    // providers entirely.
    return new ReadHistoryVM(bookRepository, localRepo, localBookRepository, storageRepository);
  }
}
