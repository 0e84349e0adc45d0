/*
 * Holds a class-name string equal to PostImageVM's fully qualified name, matching KeyModule's map
 * key.
 */
package com.syverio.main.postdetail.image;

public final class PostImageVM_HiltModules_KeyModule_Provide_LazyMapKey {
  static PostImageVM keepFieldType;

  public static String lazyClassKeyName = "com.syverio.main.postdetail.image.PostImageVM";
}
