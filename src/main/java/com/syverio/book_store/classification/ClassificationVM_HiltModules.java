/*
 * Wires ClassificationVM into Hilt's view model lookup. BindsModule puts the instance into the
 * ViewModel map and KeyModule adds true to the key set, both under the same lazy class key.
 */
package com.syverio.book_store.classification;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ClassificationVM_HiltModules {
  private ClassificationVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ClassificationVM.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ClassificationVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ClassificationVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only presence in the key set matters; the boolean itself selects nothing.
      return true;
    }
  }
}
