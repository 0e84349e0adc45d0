package com.syverio.splash.ui;

public final class SplashVM_HiltModules_KeyModule_Provide_LazyMapKey {
  static SplashVM keepFieldType;

  /**
   * Must equal the fully qualified name of SplashVM.
   */
  public static String lazyClassKeyName = "com.syverio.splash.ui.SplashVM";
}
