/*
 * Holds a class-name string equal to ShortReaderVM's fully qualified name, matching KeyModule's
 * map key.
 */
package com.syverio.main.shortReader;

public final class ShortReaderVM_HiltModules_KeyModule_Provide_LazyMapKey {
  static ShortReaderVM keepFieldType;

  public static String lazyClassKeyName = "com.syverio.main.shortReader.ShortReaderVM";
}
