/*
 * Registers ChoicenessVm in Hilt's view-model maps, using lazy class keys for ChoicenessVm.
 * BindsModule places the assisted ChoicenessVm.Factory into the assisted map, because the view
 * model needs a ChannelResp at creation. KeyModule marks the class in the key set with a constant
 * true.
 */
package com.syverio.home.ui.choiceness;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChoicenessVm_HiltModules {
  private ChoicenessVm_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChoicenessVm.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(ChoicenessVm.Factory input);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChoicenessVm.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
