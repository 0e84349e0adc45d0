/*
 * Gives LoginVM's fully qualified name as the KeyModule map key.
 */
package com.syverio.auth.ui.login;

public final class LoginVM_HiltModules_KeyModule_Provide_LazyMapKey {
   static LoginVM keepFieldType;

   public static String lazyClassKeyName = "com.syverio.auth.ui.login.LoginVM";
}
