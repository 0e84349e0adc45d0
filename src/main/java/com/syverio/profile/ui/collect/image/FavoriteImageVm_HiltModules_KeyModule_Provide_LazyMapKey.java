/*
 * Holds FavoriteImageVm's fully qualified name, the string form of the lazy class key used by
 * KeyModule.
 */
package com.syverio.profile.ui.collect.image;

public final class FavoriteImageVm_HiltModules_KeyModule_Provide_LazyMapKey {
  static FavoriteImageVm keepFieldType;

  public static String lazyClassKeyName =
      "com.syverio.profile.ui.collect.image.FavoriteImageVm";
}
