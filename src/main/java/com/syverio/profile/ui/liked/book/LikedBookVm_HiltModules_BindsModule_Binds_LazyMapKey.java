/*
 * Records the LikedBookVm class name used as the key of the BindsModule binding.
 */
package com.syverio.profile.ui.liked.book;

public final class LikedBookVm_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.syverio.profile.ui.liked.book.LikedBookVm";

  static LikedBookVm keepFieldType;
}
