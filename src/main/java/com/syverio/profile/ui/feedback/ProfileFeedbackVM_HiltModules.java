/*
 * Registers ProfileFeedbackVM with Hilt's view model support through two Dagger modules that use
 * the same lazy class key. BindsModule puts the injected instance into the view model map as a
 * ViewModel. KeyModule adds that same key to the key set.
 */
package com.syverio.profile.ui.feedback;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProfileFeedbackVM_HiltModules {
  private ProfileFeedbackVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProfileFeedbackVM.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ProfileFeedbackVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProfileFeedbackVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The boolean value carries no meaning; only the key's presence in the set matters.
      return true;
    }
  }
}
