/*
 * Supplies the MainVm class name as KeyModule's lazy map key.
 */
package com.syverio.main.nav;

public final class MainVm_HiltModules_KeyModule_Provide_LazyMapKey {
  static MainVm keepFieldType;

  public static String lazyClassKeyName = "com.syverio.main.nav.MainVm";
}
