/*
 * Holds SpecialColumnDetailVM's fully qualified name, including the detail subpackage, as the
 * string form of KeyModule's lazy class key, next to a field typed as that class.
 */
package com.syverio.book_store.special_column.detail;

public final class SpecialColumnDetailVM_HiltModules_KeyModule_Provide_LazyMapKey {
  static SpecialColumnDetailVM keepFieldType;

  public static String lazyClassKeyName =
      "com.syverio.book_store.special_column.detail.SpecialColumnDetailVM";
}
