/*
 * Registers UserFollowContentVm for Hilt's view model lookup in two Dagger maps keyed by its
 * class. KeyModule adds it to the key set. BindsModule maps the same key to its assisted Factory
 * instead of a ViewModel, because each instance needs a userId.
 */
package com.syverio.profile.ui.follow.follow;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UserFollowContentVm_HiltModules {
  private UserFollowContentVm_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UserFollowContentVm.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is always true; only the key's presence in the set map carries meaning.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(UserFollowContentVm.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(UserFollowContentVm.Factory binding);
  }
}
