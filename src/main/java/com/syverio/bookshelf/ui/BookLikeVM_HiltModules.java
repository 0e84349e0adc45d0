/*
 * Adds BookLikeVM to Hilt's view-model maps under its class key: BindsModule contributes the
 * ViewModel binding itself, while KeyModule contributes a matching entry to the key set Hilt
 * consults to decide which view models it can construct.
 */
package com.syverio.bookshelf.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BookLikeVM_HiltModules {
  private BookLikeVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BookLikeVM.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BookLikeVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returning true is just a marker; only the key matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(BookLikeVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
