/*
 * Registers HomeShortStoryVM as an assisted view model. The binds module places its Factory, not
 * the view model itself, into the assisted map under the class key, and the key module marks that
 * key as present.
 */
package com.syverio.home.ui.short_story;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A collection of {@link dagger.Provides} and {@link dagger.Binds} methods shared by the
 * generated Dagger modules.
 */
public final class HomeShortStoryVM_HiltModules {
  private HomeShortStoryVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The return type is Object because the assisted map stores factories, which are later asked
     * to build the view model from a channel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(HomeShortStoryVM.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(HomeShortStoryVM.Factory factory);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(HomeShortStoryVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
