/*
 * Registers SearchVM with Hilt's ViewModel maps through two Dagger modules. BindsModule puts the
 * SearchVM instance into the ViewModel map under a lazy class key. KeyModule adds the value true
 * under the same key to the map marked HiltViewModelMap.KeySet. Private constructors keep both
 * modules and the holder class from being instantiated.
 */
package com.syverio.home.search;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SearchVM_HiltModules {
  private SearchVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SearchVM.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SearchVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SearchVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
