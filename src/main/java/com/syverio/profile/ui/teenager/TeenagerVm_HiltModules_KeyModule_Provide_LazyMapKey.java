package com.syverio.profile.ui.teenager;

public final class TeenagerVm_HiltModules_KeyModule_Provide_LazyMapKey {
  static TeenagerVm keepFieldType;

  /**
   * Must equal the fully qualified name of TeenagerVm.
   */
  public static String lazyClassKeyName = "com.syverio.profile.ui.teenager.TeenagerVm";
}
