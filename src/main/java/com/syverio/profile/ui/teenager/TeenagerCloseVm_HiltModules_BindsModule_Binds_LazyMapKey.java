/*
 * Stores TeenagerCloseVm's full class name as the lazy map key, so this string must follow any
 * rename or move.
 */
package com.syverio.profile.ui.teenager;

public final class TeenagerCloseVm_HiltModules_BindsModule_Binds_LazyMapKey {
  static TeenagerCloseVm keepFieldType;

  public static String lazyClassKeyName = "com.syverio.profile.ui.teenager.TeenagerCloseVm";
}
