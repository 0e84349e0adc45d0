/*
 * Pairs a typed ChoicenessLatestVm field with the class-name string that backs the lazy map key of
 * KeyModule.provide.
 */
package com.syverio.home.ui.choiceness.latest;

public final class ChoicenessLatestVm_HiltModules_KeyModule_Provide_LazyMapKey {
  static ChoicenessLatestVm keepFieldType;

  public static String lazyClassKeyName = "com.syverio.home.ui.choiceness.latest.ChoicenessLatestVm";
}
