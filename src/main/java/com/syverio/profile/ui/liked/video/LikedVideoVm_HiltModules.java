/*
 * Registers LikedVideoVm with Hilt's view model map, using the class as a lazy map key.
 * BindsModule exposes the injected LikedVideoVm as a ViewModel under that key. KeyModule adds the
 * same key, with the value true, to the key set that Hilt consults.
 */
package com.syverio.profile.ui.liked.video;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LikedVideoVm_HiltModules {
  private LikedVideoVm_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LikedVideoVm.class)
    @HiltViewModelMap
    public abstract ViewModel binds(LikedVideoVm vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LikedVideoVm.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
