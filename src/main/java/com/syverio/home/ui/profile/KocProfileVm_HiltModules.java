/*
 * Registers KocProfileVm for Hilt's view-model lookup. BindsModule puts the view model into the
 * map as a ViewModel under its class key. KeyModule adds the same class key to the key set with a
 * true marker.
 */
package com.syverio.home.ui.profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class KocProfileVm_HiltModules {
  private KocProfileVm_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The view model is bound directly because its constructor needs only injected repositories.
     */
    @Binds
    @IntoMap
    @LazyClassKey(KocProfileVm.class)
    @HiltViewModelMap
    public abstract ViewModel binds(KocProfileVm vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(KocProfileVm.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key's presence is used. The value is always true.
      return true;
    }
  }
}
