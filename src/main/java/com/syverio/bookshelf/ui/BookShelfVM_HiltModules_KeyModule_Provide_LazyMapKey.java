/*
 * Holds the class-name string used as BookShelfVM's lazy key, beside a field of that type.
 */
package com.syverio.bookshelf.ui;

public final class BookShelfVM_HiltModules_KeyModule_Provide_LazyMapKey {
  static BookShelfVM keepFieldType;

  public static String lazyClassKeyName = "com.syverio.bookshelf.ui.BookShelfVM";
}
