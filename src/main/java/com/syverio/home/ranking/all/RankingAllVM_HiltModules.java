/*
 * Registers RankingAllVM with Hilt by keying two Dagger map entries on its class. BindsModule
 * places RankingAllVM.Factory, typed as Object, into the @HiltViewModelAssistedMap map instead of
 * a view model, because construction needs a pager argument.
 */
package com.syverio.home.ranking.all;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RankingAllVM_HiltModules {
  private RankingAllVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RankingAllVM.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(RankingAllVM.Factory fact);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RankingAllVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
