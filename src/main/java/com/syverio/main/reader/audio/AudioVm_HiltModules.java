/*
 * Registers AudioVm in Hilt's view-model map. BindsModule puts the instance under its class key as
 * a ViewModel, and KeyModule adds the same class key to the key set.
 */
package com.syverio.main.reader.audio;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AudioVm_HiltModules {
  private AudioVm_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AudioVm.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AudioVm vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AudioVm.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key matters in the key set, so the value is a constant true.
      return true;
    }
  }
}
