/*
 * Pairs CountVm's type with the class name used as its lazy binding key.
 */
package com.syverio.main.count;

public final class CountVm_HiltModules_BindsModule_Binds_LazyMapKey {
  static CountVm keepFieldType;

  public static String lazyClassKeyName = "com.syverio.main.count.CountVm";
}
