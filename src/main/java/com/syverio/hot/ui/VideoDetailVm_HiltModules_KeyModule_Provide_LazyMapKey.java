/*
 * Keeps VideoDetailVm's fully qualified name for the lazy class key of KeyModule's key-set entry.
 */
package com.syverio.hot.ui;

public final class VideoDetailVm_HiltModules_KeyModule_Provide_LazyMapKey {
  static VideoDetailVm keepFieldType;

  public static String lazyClassKeyName = "com.syverio.hot.ui.VideoDetailVm";
}
