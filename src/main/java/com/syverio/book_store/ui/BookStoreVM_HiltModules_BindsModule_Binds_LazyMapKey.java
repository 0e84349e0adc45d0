/*
 * Holds BookStoreVM's fully qualified name as the string form of BindsModule's lazy class key,
 * next to a field typed as that class.
 */
package com.syverio.book_store.ui;

public final class BookStoreVM_HiltModules_BindsModule_Binds_LazyMapKey {
  static BookStoreVM keepFieldType;

  public static String lazyClassKeyName =
      "com.syverio.book_store.ui.BookStoreVM";
}
