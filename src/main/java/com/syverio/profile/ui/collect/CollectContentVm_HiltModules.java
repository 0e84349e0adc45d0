/*
 * Registers CollectContentVm with Hilt. BindsModule puts it in the ViewModel map under its class
 * key, and KeyModule adds the same key to the key set.
 */
package com.syverio.profile.ui.collect;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CollectContentVm_HiltModules {
  private CollectContentVm_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CollectContentVm.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CollectContentVm vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CollectContentVm.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
