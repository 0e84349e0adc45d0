/*
 * Registers ImageFeedVm with Hilt's view-model lookup through two Dagger modules. One puts the
 * ImageFeedVm.Factory into the assisted map under ImageFeedVm's class key. The other adds that key
 * to the key set with a true marker.
 */
package com.syverio.home.ui.image_feed;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ImageFeedVm_HiltModules {
  private ImageFeedVm_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the factory instead of the view model, because an ImageFeedVm cannot be built without
     * a ChannelResp supplied by the caller.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ImageFeedVm.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(ImageFeedVm.Factory factory);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ImageFeedVm.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key's presence in the set matters. The value is always true.
      return true;
    }
  }
}
