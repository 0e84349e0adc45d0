/*
 * Hands KeyModule's constant true to Dagger via a single stateless factory instance.
 */
package com.syverio.auth.ui.login;

import dagger.internal.Factory;

public final class LoginVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
   @Override
   public Boolean get() {
      return provide();
   }

   public static LoginVM_HiltModules_KeyModule_ProvideFactory create() {
      return InstanceHolder.INSTANCE;
   }

   public static boolean provide() {
      return LoginVM_HiltModules.KeyModule.provide();
   }

   /**
    * Lazy holder: built on the first create call, once, with initialization the JVM makes thread
    * safe.
    */
   private static final class InstanceHolder {
      static final LoginVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new LoginVM_HiltModules_KeyModule_ProvideFactory();
   }
}
