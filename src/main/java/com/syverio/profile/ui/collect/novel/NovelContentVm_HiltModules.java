/*
 * Registers NovelContentVm in two maps keyed by its class: BindsModule maps the class to the view
 * model itself, and KeyModule maps it to true to add it to the set of known view model keys.
 */
package com.syverio.profile.ui.collect.novel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NovelContentVm_HiltModules {
  private NovelContentVm_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds adds no new object; the ViewModel entry is supplied by the NovelContentVm binding.
     */
    @Binds
    @IntoMap
    @LazyClassKey(NovelContentVm.class)
    @HiltViewModelMap
    public abstract ViewModel binds(NovelContentVm vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the key matters here; the value is a constant true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(NovelContentVm.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
