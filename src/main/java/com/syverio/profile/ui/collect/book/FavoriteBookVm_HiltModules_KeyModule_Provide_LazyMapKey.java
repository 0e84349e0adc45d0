/*
 * Holds FavoriteBookVm's full class name, the lazy key of its key set entry.
 */
package com.syverio.profile.ui.collect.book;

public final class FavoriteBookVm_HiltModules_KeyModule_Provide_LazyMapKey {
  static FavoriteBookVm keepFieldType;

  public static String lazyClassKeyName = "com.syverio.profile.ui.collect.book.FavoriteBookVm";
}
