package com.syverio.home.search;

public final class SearchVM_HiltModules_BindsModule_Binds_LazyMapKey {
  static SearchVM keepFieldType;

  /**
   * Must equal the fully qualified name of SearchVM.
   */
  public static String lazyClassKeyName = "com.syverio.home.search.SearchVM";
}
