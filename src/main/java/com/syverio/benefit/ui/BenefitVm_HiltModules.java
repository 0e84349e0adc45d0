/*
 * Registers BenefitVm with Hilt's view model machinery through two modules keyed by the same lazy
 * class key. One binds the instance into the ViewModel map, and the other marks the class as
 * present in the key set.
 */
package com.syverio.benefit.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BenefitVm_HiltModules {
  private BenefitVm_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BenefitVm.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BenefitVm vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BenefitVm.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is only a presence marker; the key carries the information.
      return true;
    }
  }
}
