/*
 * Pairs a typed BookFeedVm field with the class-name string that backs the lazy map key of
 * KeyModule.provide.
 */
package com.syverio.home.ui.book_feed;

public final class BookFeedVm_HiltModules_KeyModule_Provide_LazyMapKey {
  static BookFeedVm keepFieldType;

  public static String lazyClassKeyName = "com.syverio.home.ui.book_feed.BookFeedVm";
}
