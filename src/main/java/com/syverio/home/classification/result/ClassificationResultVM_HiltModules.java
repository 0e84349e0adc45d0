/*
 * Registers ClassificationResultVM with Hilt through two Dagger map contributions keyed by that
 * class. BindsModule adds the view model to the @HiltViewModelMap map, and KeyModule adds a true
 * marker to the key-set map.
 */
package com.syverio.home.classification.result;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ClassificationResultVM_HiltModules {
  private ClassificationResultVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ClassificationResultVM.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ClassificationResultVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ClassificationResultVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
