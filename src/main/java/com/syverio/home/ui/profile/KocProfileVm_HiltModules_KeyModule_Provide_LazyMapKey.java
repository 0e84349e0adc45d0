/*
 * Names KocProfileVm by its qualified class name as the lazy key for the key-set entry.
 */
package com.syverio.home.ui.profile;

public final class KocProfileVm_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.syverio.home.ui.profile.KocProfileVm";

  static KocProfileVm keepFieldType;
}
