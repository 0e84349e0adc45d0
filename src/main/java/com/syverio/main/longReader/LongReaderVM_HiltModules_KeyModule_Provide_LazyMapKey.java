/*
 * Pairs LongReaderVM's type with the class name used as its key-set key.
 */
package com.syverio.main.longReader;

public final class LongReaderVM_HiltModules_KeyModule_Provide_LazyMapKey {
  static LongReaderVM keepFieldType;

  public static String lazyClassKeyName = "com.syverio.main.longReader.LongReaderVM";
}
