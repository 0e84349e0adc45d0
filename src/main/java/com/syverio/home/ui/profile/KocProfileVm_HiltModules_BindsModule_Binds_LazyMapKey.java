/*
 * Names KocProfileVm by its qualified class name as the lazy key for the view-model binding.
 */
package com.syverio.home.ui.profile;

public final class KocProfileVm_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.syverio.home.ui.profile.KocProfileVm";

  static KocProfileVm keepFieldType;
}
