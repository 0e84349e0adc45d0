/*
 * Registers VideoPlayerPoolVm with Hilt's view-model map through two nested Dagger modules; the
 * private constructor blocks creating the outer class.
 */
package com.syverio.businessui.video;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VideoPlayerPoolVm_HiltModules {
  private VideoPlayerPoolVm_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds a true entry, keyed by the view model class, to the Hilt key set.
     */
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(VideoPlayerPoolVm.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the concrete view model into the Hilt view-model map under the same lazy class key,
     * typed as ViewModel.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(VideoPlayerPoolVm.class)
    public abstract ViewModel binds(VideoPlayerPoolVm viewModel);
  }
}
