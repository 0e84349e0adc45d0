/*
 * Supplies LocalStorageRepository objects built around a single AppStorageManager, which is
 * fetched from a provider each time get runs.
 */
package com.syverio.data.localrepo;

import com.syverio.datastore.AppStorageManager;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class LocalStorageRepository_Factory implements Factory<LocalStorageRepository> {
  private final Provider<AppStorageManager> storageManagerProvider;

  public LocalStorageRepository_Factory(Provider<AppStorageManager> storageManagerProvider) {
    this.storageManagerProvider = storageManagerProvider;
  }

  /**
   * Every call constructs a new repository, and nothing is cached here.
   */
  @Override
  public LocalStorageRepository get() {
    return newInstance(storageManagerProvider.get());
  }

  public static LocalStorageRepository_Factory create(
      Provider<AppStorageManager> storageManagerProvider) {
    return new LocalStorageRepository_Factory(storageManagerProvider);
  }

  /**
   * Accepts the javax.inject provider type and wraps it with Providers.asDaggerProvider, so both
   * create overloads reach the same constructor, which takes only Dagger's own Provider.
   */
  public static LocalStorageRepository_Factory create(
      javax.inject.Provider<AppStorageManager> storageManagerProvider) {
    return new LocalStorageRepository_Factory(Providers.asDaggerProvider(storageManagerProvider));
  }

  public static LocalStorageRepository newInstance(AppStorageManager storageManager) {
    return new LocalStorageRepository(storageManager);
  }
}
