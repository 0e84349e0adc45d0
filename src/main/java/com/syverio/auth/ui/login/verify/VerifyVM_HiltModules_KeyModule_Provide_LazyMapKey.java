/*
 * Holds VerifyVM's fully qualified name, used as the KeyModule lazy map key.
 */
package com.syverio.auth.ui.login.verify;

public final class VerifyVM_HiltModules_KeyModule_Provide_LazyMapKey {
   static VerifyVM keepFieldType;

   public static String lazyClassKeyName = "com.syverio.auth.ui.login.verify.VerifyVM";
}
