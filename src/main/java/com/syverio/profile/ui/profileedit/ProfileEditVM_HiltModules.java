/*
 * Registers ProfileEditVM with Hilt's view model maps under its lazy class key. BindsModule binds
 * the injected ProfileEditVM into the ViewModel map, and KeyModule puts true for the same key into
 * the key-set map.
 */
package com.syverio.profile.ui.profileedit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProfileEditVM_HiltModules {
  /**
   * Private, so only the nested modules are used.
   */
  private ProfileEditVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProfileEditVM.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ProfileEditVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProfileEditVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
