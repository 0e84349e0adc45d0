/*
 * Keeps BookLikeVM's class name as the lazy map key string, next to a field of that type.
 */
package com.syverio.bookshelf.ui;

public final class BookLikeVM_HiltModules_BindsModule_Binds_LazyMapKey {
  static BookLikeVM keepFieldType;

  public static String lazyClassKeyName = "com.syverio.bookshelf.ui.BookLikeVM";
}
