/*
 * Registers RankingTagVM with Hilt by keying two Dagger map entries on its class. BindsModule
 * binds RankingTagVM.Factory, as an Object, into the @HiltViewModelAssistedMap map, because each
 * view model needs a pager value; KeyModule adds the true marker.
 */
package com.syverio.home.ranking.tag;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RankingTagVM_HiltModules {
  private RankingTagVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RankingTagVM.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(RankingTagVM.Factory fact);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The marker goes into the ordinary key set even though the binding above uses the assisted
     * map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(RankingTagVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
