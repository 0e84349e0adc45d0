/*
 * Stores the class-name string standing for ReadHistoryVM as a lazy map key, with a field of that
 * type.
 */
package com.syverio.bookshelf.history;

public final class ReadHistoryVM_HiltModules_KeyModule_Provide_LazyMapKey {
  static ReadHistoryVM keepFieldType;

  public static String lazyClassKeyName = "com.syverio.bookshelf.history.ReadHistoryVM";
}
