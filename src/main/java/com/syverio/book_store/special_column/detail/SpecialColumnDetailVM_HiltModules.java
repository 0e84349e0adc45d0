/*
 * Registers SpecialColumnDetailVM in Hilt's ViewModel multibinding map under a lazy class key, in
 * two parts: BindsModule maps the key to the instance, and KeyModule adds the same key to the key
 * set.
 */
package com.syverio.book_store.special_column.detail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Hilt modules that register SpecialColumnDetailVM in the ViewModel map.
 */
public final class SpecialColumnDetailVM_HiltModules {
  private SpecialColumnDetailVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * A binding with no body, so the instance comes from whatever binding the graph already has
     * for SpecialColumnDetailVM, here its factory.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SpecialColumnDetailVM.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SpecialColumnDetailVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SpecialColumnDetailVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is only a marker; what counts is that the key is present in the key set.
      return true;
    }
  }
}
