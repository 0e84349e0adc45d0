/*
 * Registers ReadHistoryContentVm in Hilt's view model maps under one class key. BindsModule puts
 * the injected instance into the map as a ViewModel value. KeyModule adds the same key with the
 * value true to the key set map, so both annotations must name the same class.
 */
package com.syverio.profile.ui.read_history;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReadHistoryContentVm_HiltModules {
  private ReadHistoryContentVm_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReadHistoryContentVm.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ReadHistoryContentVm input);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReadHistoryContentVm.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
