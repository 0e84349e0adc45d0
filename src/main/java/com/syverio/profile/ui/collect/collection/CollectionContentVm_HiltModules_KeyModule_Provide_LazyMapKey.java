/*
 * Holds CollectionContentVm's full class name, the lazy key of its key set entry.
 */
package com.syverio.profile.ui.collect.collection;

public final class CollectionContentVm_HiltModules_KeyModule_Provide_LazyMapKey {
  static CollectionContentVm keepFieldType;

  public static String lazyClassKeyName = "com.syverio.profile.ui.collect.collection.CollectionContentVm";
}
