/*
 * Supplies KeyModule's constant true to Dagger through one shared factory instance.
 */
package com.syverio.auth.ui.login.verify;

import dagger.internal.Factory;

public final class VerifyVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
   @Override
   public Boolean get() {
      return provide();
   }

   public static VerifyVM_HiltModules_KeyModule_ProvideFactory create() {
      return InstanceHolder.INSTANCE;
   }

   public static boolean provide() {
      return VerifyVM_HiltModules.KeyModule.provide();
   }

   /**
    * The holder initializes on the first create call, and the JVM runs that initialization exactly
    * once, even across threads.
    */
   private static final class InstanceHolder {
      static final VerifyVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new VerifyVM_HiltModules_KeyModule_ProvideFactory();
   }
}
