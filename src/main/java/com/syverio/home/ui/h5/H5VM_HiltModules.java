/*
 * Registers H5VM with Hilt. BindsModule puts H5VM.Factory into the assisted map keyed by H5VM's
 * class, because an H5VM needs H5Params when it is created. KeyModule lists the class in the key
 * set with a true marker.
 */
package com.syverio.home.ui.h5;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class H5VM_HiltModules {
  private H5VM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(H5VM.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(H5VM.Factory factory);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(H5VM.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
