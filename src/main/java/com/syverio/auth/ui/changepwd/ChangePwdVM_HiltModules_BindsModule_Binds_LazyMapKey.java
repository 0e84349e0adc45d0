/*
 * Holds the class name string used as ChangePwdVM's lazy map key.
 */
package com.syverio.auth.ui.changepwd;

public final class ChangePwdVM_HiltModules_BindsModule_Binds_LazyMapKey {
   static ChangePwdVM keepFieldType;

   public static String lazyClassKeyName = "com.syverio.auth.ui.changepwd.ChangePwdVM";
}
