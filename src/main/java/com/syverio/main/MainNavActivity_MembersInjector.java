/*
 * Fills the mTokenManager field of a MainNavActivity from a DataStoreTokenManager provider that is
 * held from construction onward. injectMembers asks that provider for a value on every call and
 * passes it to the static setter. The setter writes the field directly, so the field must be
 * reachable from this package.
 */
package com.syverio.main;

import com.example.myapp.core.data.DataStoreTokenManager;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class MainNavActivity_MembersInjector implements MembersInjector<MainNavActivity> {
  private final Provider<DataStoreTokenManager> mTokenManagerProvider;

  public MainNavActivity_MembersInjector(Provider<DataStoreTokenManager> mTokenManagerProvider) {
    this.mTokenManagerProvider = mTokenManagerProvider;
  }

  public static MembersInjector<MainNavActivity> create(
      Provider<DataStoreTokenManager> mTokenManagerProvider) {
    return new MainNavActivity_MembersInjector(mTokenManagerProvider);
  }

  /**
   * Wraps a javax.inject provider with Providers.asDaggerProvider, so both create overloads store
   * the same provider type.
   */
  public static MembersInjector<MainNavActivity> create(
      javax.inject.Provider<DataStoreTokenManager> mTokenManagerProvider) {
    return new MainNavActivity_MembersInjector(Providers.asDaggerProvider(mTokenManagerProvider));
  }

  @Override
  public void injectMembers(MainNavActivity instance) {
    // Each injection calls get() again, so whether activities share one token manager depends on
    // how the provider is scoped.
    injectMTokenManager(instance, mTokenManagerProvider.get());
  }

  public static void injectMTokenManager(MainNavActivity instance,
      DataStoreTokenManager mTokenManager) {
    instance.mTokenManager = mTokenManager;
  }
}
