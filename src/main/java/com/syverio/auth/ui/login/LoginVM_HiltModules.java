/*
 * Registers LoginVM for Hilt's view model lookup: BindsModule binds it into the ViewModel map
 * under a lazy class key, and KeyModule adds that same key to the set Hilt checks.
 */
package com.syverio.auth.ui.login;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LoginVM_HiltModules {

   @dagger.Module
   public static abstract class BindsModule {

      private BindsModule() {
      }

      @Binds
      @IntoMap
      @LazyClassKey(LoginVM.class)
      @HiltViewModelMap
      public abstract ViewModel binds(LoginVM vm);
   }

   @dagger.Module
   public static final class KeyModule {

      private KeyModule() {
      }

      @IntoMap
      @LazyClassKey(LoginVM.class)
      @Provides
      @HiltViewModelMap.KeySet
      public static boolean provide() {
         // The value is a fixed marker; only the key is read.
         return true;
      }
   }

   private LoginVM_HiltModules() {
   }
}
