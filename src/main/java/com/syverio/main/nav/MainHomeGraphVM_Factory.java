/*
 * Builds MainHomeGraphVM instances for Dagger. The constructor stores one provider for each
 * dependency. Each get call asks both providers for a value and hands them to newInstance, which
 * calls the MainHomeGraphVM constructor. The two create overloads differ only in the provider type
 * they accept.
 */
package com.syverio.main.nav;

import com.syverio.data.localrepo.LocalProfileRepository;
import com.syverio.data.localrepo.LocalStorageRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class MainHomeGraphVM_Factory implements Factory<MainHomeGraphVM> {
  private final Provider<LocalProfileRepository> localRepoProvider;

  private final Provider<LocalStorageRepository> localStorageRepositoryProvider;

  public MainHomeGraphVM_Factory(Provider<LocalProfileRepository> localRepoProvider,
      Provider<LocalStorageRepository> localStorageRepositoryProvider) {
    this.localRepoProvider = localRepoProvider;
    this.localStorageRepositoryProvider = localStorageRepositoryProvider;
  }

  @Override
  public MainHomeGraphVM get() {
    // Argument order must match the MainHomeGraphVM constructor: the profile repository comes
    // first, then the storage repository.
    return newInstance(localRepoProvider.get(), localStorageRepositoryProvider.get());
  }

  /**
   * Wraps each javax.inject provider with Providers.asDaggerProvider, so both overloads end up
   * filling the same dagger.internal.Provider fields.
   */
  public static MainHomeGraphVM_Factory create(
      javax.inject.Provider<LocalProfileRepository> localRepoProvider,
      javax.inject.Provider<LocalStorageRepository> localStorageRepositoryProvider) {
    return new MainHomeGraphVM_Factory(Providers.asDaggerProvider(localRepoProvider), Providers.asDaggerProvider(localStorageRepositoryProvider));
  }

  public static MainHomeGraphVM_Factory create(
      Provider<LocalProfileRepository> localRepoProvider,
      Provider<LocalStorageRepository> localStorageRepositoryProvider) {
    return new MainHomeGraphVM_Factory(localRepoProvider, localStorageRepositoryProvider);
  }

  public static MainHomeGraphVM newInstance(LocalProfileRepository localRepo,
      LocalStorageRepository localStorageRepository) {
    return new MainHomeGraphVM(localRepo, localStorageRepository);
  }
}
