/*
 * Registers NoticeVm with Hilt's view model maps under its lazy class key. BindsModule exposes the
 * injected NoticeVm as a ViewModel entry, and KeyModule puts true under the same key in the
 * key-set map.
 */
package com.syverio.profile.ui.notice;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NoticeVm_HiltModules {
  /**
   * Holds only the nested modules and is never instantiated.
   */
  private NoticeVm_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(NoticeVm.class)
    @HiltViewModelMap
    public abstract ViewModel binds(NoticeVm vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NoticeVm.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
