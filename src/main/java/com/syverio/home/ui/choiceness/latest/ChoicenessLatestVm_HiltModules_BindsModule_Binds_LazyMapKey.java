/*
 * Pairs a typed ChoicenessLatestVm field with the class-name string that backs the lazy map key of
 * BindsModule.binds.
 */
package com.syverio.home.ui.choiceness.latest;

public final class ChoicenessLatestVm_HiltModules_BindsModule_Binds_LazyMapKey {
  static ChoicenessLatestVm keepFieldType;

  public static String lazyClassKeyName = "com.syverio.home.ui.choiceness.latest.ChoicenessLatestVm";
}
