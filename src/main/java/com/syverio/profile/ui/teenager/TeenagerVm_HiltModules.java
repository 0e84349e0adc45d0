/*
 * Registers TeenagerVm with Hilt's view-model support: BindsModule puts the injected TeenagerVm
 * into the HiltViewModelMap under a lazy class key, and KeyModule adds true under the same key to
 * the key set, marking the class as an injectable view model.
 */
package com.syverio.profile.ui.teenager;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TeenagerVm_HiltModules {
  private TeenagerVm_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TeenagerVm.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TeenagerVm vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TeenagerVm.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
