/*
 * Registers VideoCollectionDetailVm with Hilt's ViewModel support. BindsModule contributes it to
 * the ViewModel map under a lazy class key. KeyModule contributes that same key, mapped to true,
 * to the key set.
 */
package com.syverio.hot.ui.collection_detail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VideoCollectionDetailVm_HiltModules {
  private VideoCollectionDetailVm_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(VideoCollectionDetailVm.class)
    @HiltViewModelMap
    public abstract ViewModel binds(VideoCollectionDetailVm vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true; the key carries the information, and the boolean value adds none.
     */
    @Provides
    @IntoMap
    @LazyClassKey(VideoCollectionDetailVm.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
