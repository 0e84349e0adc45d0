/*
 * Registers ReadHistoryVM with Hilt's view-model maps: BindsModule puts it into the map of
 * ViewModel bindings under its class key, and KeyModule puts an entry under the same key into the
 * key set Hilt uses to recognise which view models it can build.
 */
package com.syverio.bookshelf.history;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReadHistoryVM_HiltModules {
  private ReadHistoryVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReadHistoryVM.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ReadHistoryVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value true only marks presence; the key is what identifies ReadHistoryVM.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ReadHistoryVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
