/*
 * Registers BookShelfVM with Hilt's view-model maps: BindsModule adds the ViewModel binding under
 * its class key, and KeyModule adds the same key to the key set Hilt checks to recognise the view
 * models it is able to create.
 */
package com.syverio.bookshelf.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BookShelfVM_HiltModules {
  private BookShelfVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BookShelfVM.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BookShelfVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value only marks the entry; Hilt relies on the key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(BookShelfVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
