package com.syverio.home.ui;

public final class HomeVM_HiltModules_BindsModule_Binds_LazyMapKey {
  static HomeVM keepFieldType;

  /**
   * Must equal the fully qualified name of HomeVM.
   */
  public static String lazyClassKeyName = "com.syverio.home.ui.HomeVM";
}
