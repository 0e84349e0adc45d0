/*
 * Registers TeenagerStep2Vm in Hilt's view model maps under one class key. BindsModule puts the
 * injected instance into the map as a ViewModel, and KeyModule maps the same key to true in the
 * key set map, so both annotations must name the same class.
 */
package com.syverio.profile.ui.teenager;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TeenagerStep2Vm_HiltModules {
  private TeenagerStep2Vm_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TeenagerStep2Vm.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TeenagerStep2Vm input);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TeenagerStep2Vm.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
