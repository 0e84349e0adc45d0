/*
 * Keeps VideoDetailVm's fully qualified name for the lazy class key of BindsModule's map entry.
 */
package com.syverio.hot.ui;

public final class VideoDetailVm_HiltModules_BindsModule_Binds_LazyMapKey {
  static VideoDetailVm keepFieldType;

  public static String lazyClassKeyName = "com.syverio.hot.ui.VideoDetailVm";
}
