/*
 * Registers RankingVM with Hilt by keying two Dagger map entries on its class. BindsModule
 * contributes the view model itself, and KeyModule contributes a true marker to the key-set map.
 */
package com.syverio.home.ranking;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RankingVM_HiltModules {
  private RankingVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RankingVM.class)
    @HiltViewModelMap
    public abstract ViewModel binds(RankingVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The boolean value is only a marker for the key-set map; provide() always returns true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(RankingVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
