/*
 * Registers VerifyVM with Hilt's view model lookup: BindsModule binds it into the ViewModel map
 * under a lazy class key, and KeyModule adds the same key to Hilt's key set.
 */
package com.syverio.auth.ui.login.verify;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VerifyVM_HiltModules {

   @dagger.Module
   public static abstract class BindsModule {

      private BindsModule() {
      }

      @Binds
      @IntoMap
      @LazyClassKey(VerifyVM.class)
      @HiltViewModelMap
      public abstract ViewModel binds(VerifyVM vm);
   }

   @dagger.Module
   public static final class KeyModule {

      private KeyModule() {
      }

      @IntoMap
      @LazyClassKey(VerifyVM.class)
      @Provides
      @HiltViewModelMap.KeySet
      public static boolean provide() {
         // The constant true only marks presence; the key carries the meaning.
         return true;
      }
   }

   private VerifyVM_HiltModules() {
   }
}
