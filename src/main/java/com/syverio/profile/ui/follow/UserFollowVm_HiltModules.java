/*
 * Registers UserFollowVm with Hilt. BindsModule maps the injected instance into the ViewModel map
 * under its lazy class key, and KeyModule adds that same key to the key set. Because both entries
 * use one class key, the map entry and the key-set entry line up.
 */
package com.syverio.profile.ui.follow;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UserFollowVm_HiltModules {
  private UserFollowVm_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(UserFollowVm.class)
    @HiltViewModelMap
    public abstract ViewModel binds(UserFollowVm vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UserFollowVm.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
