/*
 * Registers FollowVm with Hilt. BindsModule puts FollowVm.Factory, not the view model itself, into
 * the assisted map under FollowVm's class key, because a FollowVm needs a ChannelResp when it is
 * created. KeyModule adds the same class to the key set with a true marker.
 */
package com.syverio.home.ui.follow;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FollowVm_HiltModules {
  private FollowVm_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FollowVm.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(FollowVm.Factory factory);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FollowVm.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
