/*
 * Holds HotVm's fully qualified name, which stands for the HotVm.class key of KeyModule's key-set
 * entry.
 */
package com.syverio.hot.ui;

public final class HotVm_HiltModules_KeyModule_Provide_LazyMapKey {
  static HotVm keepFieldType;

  public static String lazyClassKeyName = "com.syverio.hot.ui.HotVm";
}
