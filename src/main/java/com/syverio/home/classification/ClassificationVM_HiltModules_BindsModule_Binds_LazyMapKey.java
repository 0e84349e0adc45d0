/*
 * Records ClassificationVM's name as the lazy class key for the BindsModule binding.
 */
package com.syverio.home.classification;

public final class ClassificationVM_HiltModules_BindsModule_Binds_LazyMapKey {
  static ClassificationVM keepFieldType;

  public static String lazyClassKeyName = "com.syverio.home.classification.ClassificationVM";
}
