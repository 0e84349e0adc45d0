/*
 * Records the MineVM class name used as the key of the BindsModule binding.
 */
package com.syverio.profile.ui.mine;

public final class MineVM_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.syverio.profile.ui.mine.MineVM";

  static MineVM keepFieldType;
}
