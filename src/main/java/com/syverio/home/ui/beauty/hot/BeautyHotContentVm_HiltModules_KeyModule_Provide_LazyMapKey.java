/*
 * Records BeautyHotContentVm's full class name as the string key-set key, so any rename or move of
 * the class must be mirrored here.
 */
package com.syverio.home.ui.beauty.hot;

public final class BeautyHotContentVm_HiltModules_KeyModule_Provide_LazyMapKey {
  static BeautyHotContentVm keepFieldType;

  public static String lazyClassKeyName = "com.syverio.home.ui.beauty.hot.BeautyHotContentVm";
}
