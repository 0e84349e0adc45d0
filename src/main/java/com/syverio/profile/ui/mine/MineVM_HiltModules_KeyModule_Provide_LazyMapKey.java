/*
 * Records the MineVM class name used as the key of the KeyModule entry.
 */
package com.syverio.profile.ui.mine;

public final class MineVM_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.syverio.profile.ui.mine.MineVM";

  static MineVM keepFieldType;
}
