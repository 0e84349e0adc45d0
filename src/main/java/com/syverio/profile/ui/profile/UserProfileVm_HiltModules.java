/*
 * Adds UserProfileVm to Hilt's view model maps under its lazy class key. BindsModule maps the
 * injected UserProfileVm as a ViewModel, while KeyModule contributes true for the same key to the
 * key-set map.
 */
package com.syverio.profile.ui.profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UserProfileVm_HiltModules {
  /**
   * Private, so this container of modules cannot be instantiated.
   */
  private UserProfileVm_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(UserProfileVm.class)
    @HiltViewModelMap
    public abstract ViewModel binds(UserProfileVm vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UserProfileVm.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
