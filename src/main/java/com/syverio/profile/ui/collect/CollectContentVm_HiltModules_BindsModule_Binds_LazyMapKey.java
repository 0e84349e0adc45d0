/*
 * Holds CollectContentVm's full class name as a string, the lazy key of its ViewModel map binding.
 */
package com.syverio.profile.ui.collect;

public final class CollectContentVm_HiltModules_BindsModule_Binds_LazyMapKey {
  static CollectContentVm keepFieldType;

  public static String lazyClassKeyName = "com.syverio.profile.ui.collect.CollectContentVm";
}
