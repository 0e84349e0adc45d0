/*
 * Holds FavoriteImageVm's fully qualified name, the string form of the lazy class key used by
 * BindsModule.
 */
package com.syverio.profile.ui.collect.image;

public final class FavoriteImageVm_HiltModules_BindsModule_Binds_LazyMapKey {
  static FavoriteImageVm keepFieldType;

  public static String lazyClassKeyName =
      "com.syverio.profile.ui.collect.image.FavoriteImageVm";
}
