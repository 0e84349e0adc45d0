/*
 * Stores BeautyAllContentVm's full class name as the string key-set key, which must change
 * whenever the class is renamed or moved.
 */
package com.syverio.home.ui.beauty.all;

public final class BeautyAllContentVm_HiltModules_KeyModule_Provide_LazyMapKey {
  static BeautyAllContentVm keepFieldType;

  public static String lazyClassKeyName = "com.syverio.home.ui.beauty.all.BeautyAllContentVm";
}
