/*
 * Builds an AppStorageManager from the Gson instance its provider gives, calling the constructor
 * directly in newInstance.
 */
package com.syverio.datastore;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class AppStorageManager_Factory implements Factory<AppStorageManager> {
  private final Provider<Gson> gsonProvider;

  public AppStorageManager_Factory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  /**
   * Nothing is cached: each get requests a Gson and constructs a new AppStorageManager.
   */
  @Override
  public AppStorageManager get() {
    return newInstance(gsonProvider.get());
  }

  /**
   * Wraps a javax.inject provider so that both provider types reach the same constructor.
   */
  public static AppStorageManager_Factory create(javax.inject.Provider<Gson> gsonProvider) {
    return new AppStorageManager_Factory(Providers.asDaggerProvider(gsonProvider));
  }

  public static AppStorageManager_Factory create(Provider<Gson> gsonProvider) {
    return new AppStorageManager_Factory(gsonProvider);
  }

  public static AppStorageManager newInstance(Gson gson) {
    return new AppStorageManager(gson);
  }
}
