/*
 * Names LikedV2Vm for the key module's lazy key; the typed field keeps it referenced.
 */
package com.syverio.profile.ui.liked;

public final class LikedV2Vm_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.syverio.profile.ui.liked.LikedV2Vm";

  static LikedV2Vm keepFieldType;
}
