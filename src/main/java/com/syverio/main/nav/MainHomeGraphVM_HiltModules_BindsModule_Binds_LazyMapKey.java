/*
 * Supplies the MainHomeGraphVM class name as the lazy map key for BindsModule.binds.
 */
package com.syverio.main.nav;

public final class MainHomeGraphVM_HiltModules_BindsModule_Binds_LazyMapKey {
  static MainHomeGraphVM keepFieldType;

  public static String lazyClassKeyName = "com.syverio.main.nav.MainHomeGraphVM";
}
