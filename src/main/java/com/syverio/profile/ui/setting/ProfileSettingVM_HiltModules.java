/*
 * Registers ProfileSettingVM in Hilt's view model maps under a single class key. BindsModule
 * exposes the injected instance as a ViewModel value, and KeyModule adds the same key mapped to
 * true in the key set map. Both annotations must name the same class.
 */
package com.syverio.profile.ui.setting;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProfileSettingVM_HiltModules {
  private ProfileSettingVM_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProfileSettingVM.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ProfileSettingVM input);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProfileSettingVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
