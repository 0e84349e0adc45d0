/*
 * Names LikedContentVm for the key module's lazy class key; the typed field keeps the class
 * referenced.
 */
package com.syverio.profile.ui.liked;

public final class LikedContentVm_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.syverio.profile.ui.liked.LikedContentVm";

  static LikedContentVm keepFieldType;
}
