/*
 * Registers SplashVM with Hilt's view-model support: BindsModule puts the injected SplashVM into
 * the HiltViewModelMap under a lazy class key, and KeyModule adds true under the same key to the
 * key set, marking the class as an injectable view model.
 */
package com.syverio.splash.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SplashVM_HiltModules {
  private SplashVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SplashVM.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SplashVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SplashVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
