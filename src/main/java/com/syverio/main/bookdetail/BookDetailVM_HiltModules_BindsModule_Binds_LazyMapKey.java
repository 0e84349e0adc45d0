/*
 * Pairs BookDetailVM's type with the class name used as its lazy binding key.
 */
package com.syverio.main.bookdetail;

public final class BookDetailVM_HiltModules_BindsModule_Binds_LazyMapKey {
  static BookDetailVM keepFieldType;

  public static String lazyClassKeyName = "com.syverio.main.bookdetail.BookDetailVM";
}
