/*
 * Registers HotVm with Hilt's ViewModel support through two Dagger modules. BindsModule adds HotVm
 * to the ViewModel map under a lazy class key. KeyModule adds the same key, with the value true,
 * to the key set of injectable ViewModels.
 */
package com.syverio.hot.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HotVm_HiltModules {
  private HotVm_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(HotVm.class)
    @HiltViewModelMap
    public abstract ViewModel binds(HotVm vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(HotVm.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
