/*
 * Makes VideoDetailVm known to Hilt's ViewModel support. BindsModule binds it into the ViewModel
 * map under a lazy class key, and KeyModule puts the same key into the key set.
 */
package com.syverio.hot.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VideoDetailVm_HiltModules {
  private VideoDetailVm_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(VideoDetailVm.class)
    @HiltViewModelMap
    public abstract ViewModel binds(VideoDetailVm vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is the constant true, so this entry tells Hilt something only through its
     * VideoDetailVm key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(VideoDetailVm.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
