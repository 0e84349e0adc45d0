/*
 * String key for the key-set entry, which must match FollowVm's full class name.
 */
package com.syverio.home.ui.follow;

public final class FollowVm_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.syverio.home.ui.follow.FollowVm";

  static FollowVm keepFieldType;
}
