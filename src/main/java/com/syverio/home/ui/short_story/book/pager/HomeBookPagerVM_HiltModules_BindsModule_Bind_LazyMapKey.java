/*
 * Holds HomeBookPagerVM's fully qualified class name as the string key for BindsModule's lazy map
 * entry.
 */
package com.syverio.home.ui.short_story.book.pager;

public final class HomeBookPagerVM_HiltModules_BindsModule_Bind_LazyMapKey {
  public static String lazyClassKeyName = "com.syverio.home.ui.short_story.book.pager.HomeBookPagerVM";

  static HomeBookPagerVM keepFieldType;
}
