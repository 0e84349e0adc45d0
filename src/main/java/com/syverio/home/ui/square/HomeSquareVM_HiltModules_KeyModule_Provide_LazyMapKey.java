/*
 * Holds HomeSquareVM's fully qualified name as the string key for KeyModule's lazy entry.
 */
package com.syverio.home.ui.square;

public final class HomeSquareVM_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.syverio.home.ui.square.HomeSquareVM";

  static HomeSquareVM keepFieldType;
}
