/*
 * Registers UserFanContentVm with Hilt under its lazy class key. Because the view model needs a
 * userId at runtime, BindsModule maps the assisted UserFanContentVm.Factory rather than a
 * ViewModel instance, marked with HiltViewModelAssistedMap. KeyModule adds the same key to the key
 * set.
 */
package com.syverio.profile.ui.follow.fan;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UserFanContentVm_HiltModules {
  private UserFanContentVm_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The return type is Object because the map value is the factory, not the view model itself.
     */
    @Binds
    @IntoMap
    @LazyClassKey(UserFanContentVm.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(UserFanContentVm.Factory factory);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UserFanContentVm.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
