/*
 * Records the LikedVideoVm class name used as the key of the KeyModule entry.
 */
package com.syverio.profile.ui.liked.video;

public final class LikedVideoVm_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.syverio.profile.ui.liked.video.LikedVideoVm";

  static LikedVideoVm keepFieldType;
}
