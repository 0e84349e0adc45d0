/*
 * Registers KocPostContentVm with the Hilt view-model lookup. The binds module puts the instance
 * into a map of ViewModel keyed by its class, and the key module adds an entry under the same key
 * to the key set.
 */
package com.syverio.home.ui.profile.post;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A collection of {@link dagger.Provides} and {@link dagger.Binds} methods shared by the
 * generated Dagger modules.
 */
public final class KocPostContentVm_HiltModules {
  private KocPostContentVm_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(KocPostContentVm.class)
    @HiltViewModelMap
    public abstract ViewModel binds(KocPostContentVm vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value true is only a presence marker; the class key is what records that this view model
     * can be looked up.
     */
    @Provides
    @IntoMap
    @LazyClassKey(KocPostContentVm.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
