/*
 * Registers ChangePwdVM with Hilt's view model lookup: BindsModule puts it into the ViewModel map
 * under a lazy class key, and KeyModule adds that same key to Hilt's key set.
 */
package com.syverio.auth.ui.changepwd;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChangePwdVM_HiltModules {

   @dagger.Module
   public static abstract class BindsModule {

      private BindsModule() {
      }

      @Binds
      @IntoMap
      @LazyClassKey(ChangePwdVM.class)
      @HiltViewModelMap
      public abstract ViewModel binds(ChangePwdVM vm);
   }

   @dagger.Module
   public static final class KeyModule {

      private KeyModule() {
      }

      @IntoMap
      @LazyClassKey(ChangePwdVM.class)
      @Provides
      @HiltViewModelMap.KeySet
      public static boolean provide() {
         // Only the entry's key matters; true is a fixed marker value.
         return true;
      }
   }

   private ChangePwdVM_HiltModules() {
   }
}
