/*
 * Holds SpecialColumnVM's fully qualified name as the string form of KeyModule's lazy class key,
 * next to a field typed as that class.
 */
package com.syverio.book_store.special_column;

public final class SpecialColumnVM_HiltModules_KeyModule_Provide_LazyMapKey {
  static SpecialColumnVM keepFieldType;

  public static String lazyClassKeyName =
      "com.syverio.book_store.special_column.SpecialColumnVM";
}
