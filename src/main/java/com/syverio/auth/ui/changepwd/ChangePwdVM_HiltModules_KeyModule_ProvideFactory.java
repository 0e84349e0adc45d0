/*
 * Serves KeyModule's constant true to Dagger through one shared factory instance.
 */
package com.syverio.auth.ui.changepwd;

import dagger.internal.Factory;

public final class ChangePwdVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
   @Override
   public Boolean get() {
      return provide();
   }

   public static ChangePwdVM_HiltModules_KeyModule_ProvideFactory create() {
      return InstanceHolder.INSTANCE;
   }

   public static boolean provide() {
      return ChangePwdVM_HiltModules.KeyModule.provide();
   }

   /**
    * The holder initializes on the first create call, and the JVM runs that initialization once,
    * even across threads.
    */
   private static final class InstanceHolder {
      static final ChangePwdVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChangePwdVM_HiltModules_KeyModule_ProvideFactory();
   }
}
