package com.syverio.runtime.auth;

public final class LogoutViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LogoutViewModel keepFieldType;

  /**
   * Must equal the fully qualified name of LogoutViewModel.
   */
  public static String lazyClassKeyName = "com.syverio.runtime.auth.LogoutViewModel";
}
