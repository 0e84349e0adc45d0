/*
 * Registers ChoicenessLatestVm in Hilt's view-model maps. Since it takes no call-time argument,
 * BindsModule binds the instance itself as a ViewModel into HiltViewModelMap, rather than a
 * factory into the assisted map. KeyModule adds its class to the key set with true.
 */
package com.syverio.home.ui.choiceness.latest;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChoicenessLatestVm_HiltModules {
  private ChoicenessLatestVm_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChoicenessLatestVm.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ChoicenessLatestVm input);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChoicenessLatestVm.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
