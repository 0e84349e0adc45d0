/*
 * String key for the key-set entry, which must match H5VM's full class name.
 */
package com.syverio.home.ui.h5;

public final class H5VM_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.syverio.home.ui.h5.H5VM";

  static H5VM keepFieldType;
}
