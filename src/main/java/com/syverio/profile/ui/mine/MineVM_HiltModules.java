/*
 * Registers MineVM with Hilt's view model map, using the class as a lazy map key. BindsModule
 * exposes the injected MineVM as a ViewModel under that key. KeyModule adds the same key, with the
 * value true, to the key set that Hilt consults.
 */
package com.syverio.profile.ui.mine;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MineVM_HiltModules {
  private MineVM_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MineVM.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MineVM vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MineVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
