/*
 * Registers BeautyContentVm with Hilt's view model lookup through two map entries, both keyed by
 * its class.
 */
package com.syverio.home.ui.beauty;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BeautyContentVm_HiltModules {
  private BeautyContentVm_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Places the assisted Factory in the assisted map, so Hilt calls create with a ChannelResp
     * instead of building the view model itself.
     */
    @Binds
    @IntoMap
    @LazyClassKey(BeautyContentVm.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(BeautyContentVm.Factory vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the class to the key set. The value true carries nothing; only the presence of the key
     * matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(BeautyContentVm.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
