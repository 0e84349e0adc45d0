/*
 * Records the ProfileV3Vm class name used as the key of the KeyModule entry.
 */
package com.syverio.profile.ui.mine;

public final class ProfileV3Vm_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.syverio.profile.ui.mine.ProfileV3Vm";

  static ProfileV3Vm keepFieldType;
}
