/*
 * Registers BookDetailVM with Hilt's ViewModel support through two map entries lazily keyed by its
 * class. KeyModule adds the class to the key set. BindsModule maps the same key to the
 * BookDetailVM instance, typed as a ViewModel.
 */
package com.syverio.main.bookdetail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BookDetailVM_HiltModules {
  private BookDetailVM_HiltModules() {}

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(BookDetailVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the presence of the key matters; the boolean value itself is just a marker.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * The view model is bound, not built here, so its own injectable constructor must be
     * available.
     */
    @Binds
    @IntoMap
    @LazyClassKey(BookDetailVM.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BookDetailVM vm);
  }
}
