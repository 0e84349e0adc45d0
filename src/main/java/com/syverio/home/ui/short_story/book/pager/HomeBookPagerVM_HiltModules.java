/*
 * Registers HomeBookPagerVM with Hilt's view-model lookup through two map entries keyed lazily by
 * its class. BindsModule puts the assisted HomeBookPagerVM.Factory into the assisted map, and
 * KeyModule adds the class to the key set.
 */
package com.syverio.home.ui.short_story.book.pager;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HomeBookPagerVM_HiltModules {
  private HomeBookPagerVM_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(HomeBookPagerVM.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(HomeBookPagerVM.Factory factory);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(HomeBookPagerVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is only a marker, since the key set uses the map's keys.
      return true;
    }
  }
}
