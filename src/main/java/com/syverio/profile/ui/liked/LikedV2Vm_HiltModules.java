/*
 * Registers LikedV2Vm for Hilt's view model lookup through two maps keyed by its class. KeyModule
 * puts true into the key set. BindsModule binds the injected LikedV2Vm as the ViewModel value for
 * that same key.
 */
package com.syverio.profile.ui.liked;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LikedV2Vm_HiltModules {
  private LikedV2Vm_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LikedV2Vm.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Always true; the key set only records that the class is present.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LikedV2Vm.class)
    @HiltViewModelMap
    public abstract ViewModel binds(LikedV2Vm likedV2Vm);
  }
}
