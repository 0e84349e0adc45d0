/*
 * Registers ClassificationVM with Hilt's view model maps. KeyModule adds its class key to the key
 * set, and BindsModule maps the same key to the ViewModel instance.
 */
package com.syverio.home.classification;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ClassificationVM_HiltModules {
  private ClassificationVM_HiltModules() {}

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * The value true carries no meaning. Only the key's presence in the KeySet map marks the
     * class.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ClassificationVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(ClassificationVM.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ClassificationVM vm);
  }
}
