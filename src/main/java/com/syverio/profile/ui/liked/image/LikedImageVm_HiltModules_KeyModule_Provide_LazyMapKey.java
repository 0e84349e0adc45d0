/*
 * Records the LikedImageVm class name used as the key of the KeyModule entry.
 */
package com.syverio.profile.ui.liked.image;

public final class LikedImageVm_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.syverio.profile.ui.liked.image.LikedImageVm";

  static LikedImageVm keepFieldType;
}
