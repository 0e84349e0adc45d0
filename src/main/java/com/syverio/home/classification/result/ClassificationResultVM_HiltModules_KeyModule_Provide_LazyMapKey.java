/*
 * Holds the fully qualified ClassificationResultVM name that serves as the lazy map key for
 * KeyModule's provide entry.
 */
package com.syverio.home.classification.result;

public final class ClassificationResultVM_HiltModules_KeyModule_Provide_LazyMapKey {
  static ClassificationResultVM keepFieldType;

  public static String lazyClassKeyName = "com.syverio.home.classification.result.ClassificationResultVM";
}
