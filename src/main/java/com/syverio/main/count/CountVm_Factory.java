/*
 * Builds a CountVm from a LocalStorageRepository and a CommonRepository. The constructor stores
 * both providers. get() then pulls one value from each, storage repository first, and hands them
 * to newInstance, which calls the view model's constructor. The create overloads accept Dagger or
 * javax.inject providers, and adapt the latter before storing them.
 */
package com.syverio.main.count;

import com.syverio.data.localrepo.LocalStorageRepository;
import com.syverio.data.repo.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class CountVm_Factory implements Factory<CountVm> {
  private final Provider<LocalStorageRepository> storageRepositoryProvider;

  private final Provider<CommonRepository> commonRepositoryProvider;

  public CountVm_Factory(Provider<LocalStorageRepository> storageRepositoryProvider,
      Provider<CommonRepository> commonRepositoryProvider) {
    this.storageRepositoryProvider = storageRepositoryProvider;
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  @Override
  public CountVm get() {
    // Both providers are asked again on each call, so every result is a fresh CountVm instance.
    return newInstance(storageRepositoryProvider.get(), commonRepositoryProvider.get());
  }

  public static CountVm_Factory create(
      javax.inject.Provider<LocalStorageRepository> storageRepositoryProvider,
      javax.inject.Provider<CommonRepository> commonRepositoryProvider) {
    // Each javax.inject provider is adapted separately, and the argument order matches the
    // constructor.
    return new CountVm_Factory(Providers.asDaggerProvider(storageRepositoryProvider), Providers.asDaggerProvider(commonRepositoryProvider));
  }

  public static CountVm_Factory create(
      Provider<LocalStorageRepository> storageRepositoryProvider,
      Provider<CommonRepository> commonRepositoryProvider) {
    return new CountVm_Factory(storageRepositoryProvider, commonRepositoryProvider);
  }

  /**
   * Lets callers that already hold both repositories build the view model without providers.
   */
  public static CountVm newInstance(LocalStorageRepository storageRepository,
      CommonRepository commonRepository) {
    return new CountVm(storageRepository, commonRepository);
  }
}
