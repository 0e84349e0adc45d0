/*
 * Pairs a typed ChoicenessVm field with the class-name string that backs the lazy map key of
 * BindsModule.bind.
 */
package com.syverio.home.ui.choiceness;

public final class ChoicenessVm_HiltModules_BindsModule_Bind_LazyMapKey {
  static ChoicenessVm keepFieldType;

  public static String lazyClassKeyName = "com.syverio.home.ui.choiceness.ChoicenessVm";
}
