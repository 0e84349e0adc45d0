/*
 * Registers KocAlbumVm with Hilt's view model lookup. BindsModule binds it into the ViewModel map
 * under its class key, and KeyModule adds that same class key to the key set with the constant
 * value true.
 */
package com.syverio.home.ui.album;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class KocAlbumVm_HiltModules {
  private KocAlbumVm_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(KocAlbumVm.class)
    @HiltViewModelMap
    public abstract ViewModel binds(KocAlbumVm vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(KocAlbumVm.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
