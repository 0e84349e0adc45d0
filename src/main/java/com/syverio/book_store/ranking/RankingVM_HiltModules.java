/*
 * Registers RankingVM with Hilt's view-model map in two parts. BindsModule binds the RankingVM
 * instance as a ViewModel under a lazy class key. KeyModule contributes only that same key, mapped
 * to true, to the key set, so the set of keys can be read without building the view model.
 */
package com.syverio.book_store.ranking;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RankingVM_HiltModules {
  private RankingVM_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RankingVM.class)
    @HiltViewModelMap
    public abstract ViewModel binds(RankingVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RankingVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
