/*
 * Registers BookFeedVm in Hilt's view-model maps through two modules, each keyed lazily by the
 * BookFeedVm class. BindsModule puts the assisted BookFeedVm.Factory, not a view model, into the
 * assisted map. KeyModule adds the class to the key set with a constant true.
 */
package com.syverio.home.ui.book_feed;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BookFeedVm_HiltModules {
  private BookFeedVm_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BookFeedVm.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(BookFeedVm.Factory input);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BookFeedVm.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
