/*
 * Holds SearchVM's fully qualified class name as the lazy map key for BindsModule.
 */
package com.syverio.book_store.search;

public final class SearchVM_HiltModules_BindsModule_Binds_LazyMapKey {
  static SearchVM keepFieldType;

  public static String lazyClassKeyName = "com.syverio.book_store.search.SearchVM";
}
