/*
 * Registers FavoriteBookVm with Hilt. BindsModule maps its class key to the instance as a
 * ViewModel, while KeyModule adds the same key to the key set.
 */
package com.syverio.profile.ui.collect.book;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FavoriteBookVm_HiltModules {
  private FavoriteBookVm_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FavoriteBookVm.class)
    @HiltViewModelMap
    public abstract ViewModel binds(FavoriteBookVm vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FavoriteBookVm.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
