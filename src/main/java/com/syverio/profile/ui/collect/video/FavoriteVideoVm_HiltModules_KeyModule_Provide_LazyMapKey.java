/*
 * Holds FavoriteVideoVm's fully qualified name, the string form of the lazy class key used by
 * KeyModule.
 */
package com.syverio.profile.ui.collect.video;

public final class FavoriteVideoVm_HiltModules_KeyModule_Provide_LazyMapKey {
  static FavoriteVideoVm keepFieldType;

  public static String lazyClassKeyName =
      "com.syverio.profile.ui.collect.video.FavoriteVideoVm";
}
