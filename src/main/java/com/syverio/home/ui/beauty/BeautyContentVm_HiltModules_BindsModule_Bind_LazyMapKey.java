/*
 * Holds BeautyContentVm's full class name as the string map key, so a rename or move must update
 * this string.
 */
package com.syverio.home.ui.beauty;

public final class BeautyContentVm_HiltModules_BindsModule_Bind_LazyMapKey {
  static BeautyContentVm keepFieldType;

  public static String lazyClassKeyName = "com.syverio.home.ui.beauty.BeautyContentVm";
}
