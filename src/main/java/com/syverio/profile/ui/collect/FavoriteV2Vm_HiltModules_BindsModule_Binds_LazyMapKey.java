/*
 * Holds FavoriteV2Vm's full class name, the lazy key of its ViewModel map binding.
 */
package com.syverio.profile.ui.collect;

public final class FavoriteV2Vm_HiltModules_BindsModule_Binds_LazyMapKey {
  static FavoriteV2Vm keepFieldType;

  public static String lazyClassKeyName = "com.syverio.profile.ui.collect.FavoriteV2Vm";
}
