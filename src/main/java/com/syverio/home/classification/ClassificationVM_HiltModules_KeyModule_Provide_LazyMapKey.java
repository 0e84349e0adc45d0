/*
 * Holds ClassificationVM's fully qualified name, the string key that the KeyModule entry uses.
 */
package com.syverio.home.classification;

public final class ClassificationVM_HiltModules_KeyModule_Provide_LazyMapKey {
  static ClassificationVM keepFieldType;

  public static String lazyClassKeyName = "com.syverio.home.classification.ClassificationVM";
}
