/*
 * Registers ChoicenessRecommendVm with Hilt's view-model lookup through two Dagger modules. One
 * binds the instance into the map keyed by class, and the other records the class in the key set.
 */
package com.syverio.home.ui.choiceness.recommend;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChoicenessRecommendVm_HiltModules {
  private ChoicenessRecommendVm_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChoicenessRecommendVm.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ChoicenessRecommendVm vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChoicenessRecommendVm.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The true value only marks that the key is present.
      return true;
    }
  }
}
