/*
 * Registers CountVm with Hilt's ViewModel support through two map entries lazily keyed by its
 * class. KeyModule adds the class to the key set. BindsModule maps that key to the CountVm
 * instance as a ViewModel.
 */
package com.syverio.main.count;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CountVm_HiltModules {
  private CountVm_HiltModules() {}

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(CountVm.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key's presence matters; the boolean is just a marker.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(CountVm.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CountVm vm);
  }
}
