/*
 * Holds HotVm's fully qualified name, which stands for the HotVm.class key of BindsModule's map
 * entry.
 */
package com.syverio.hot.ui;

public final class HotVm_HiltModules_BindsModule_Binds_LazyMapKey {
  static HotVm keepFieldType;

  public static String lazyClassKeyName = "com.syverio.hot.ui.HotVm";
}
