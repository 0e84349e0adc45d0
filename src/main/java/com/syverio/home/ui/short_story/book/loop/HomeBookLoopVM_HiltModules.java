/*
 * Registers HomeBookLoopVM as an assisted view model. The binds module puts its Factory into the
 * assisted map under the class key, and the key module marks that key as present, so the view
 * model is built through Factory.create with a channel.
 */
package com.syverio.home.ui.short_story.book.loop;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A collection of {@link dagger.Provides} and {@link dagger.Binds} methods shared by the
 * generated Dagger modules.
 */
public final class HomeBookLoopVM_HiltModules {
  private HomeBookLoopVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The return type is Object because the assisted map holds factories rather than ViewModel
     * instances.
     */
    @Binds
    @IntoMap
    @LazyClassKey(HomeBookLoopVM.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(HomeBookLoopVM.Factory factory);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(HomeBookLoopVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
