/*
 * Registers ClassificationResultVM with Hilt. BindsModule binds it as a ViewModel into the map
 * used to create view models, and KeyModule adds a true entry to the key set under the same lazy
 * class key.
 */
package com.syverio.book_store.classification.result;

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
