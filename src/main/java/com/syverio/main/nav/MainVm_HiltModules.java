/*
 * Registers MainVm in Hilt's ViewModel map under a lazily resolved class key. BindsModule binds
 * the instance into the map marked HiltViewModelMap. KeyModule adds the same key to the KeySet, so
 * Hilt recognises MainVm.
 */
package com.syverio.main.nav;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MainVm_HiltModules {
  private MainVm_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MainVm.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MainVm vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MainVm.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
