/*
 * Supplies the PostDetailVM class name as the lazy map key for KeyModule.provide.
 */
package com.syverio.main.postdetail;

public final class PostDetailVM_HiltModules_KeyModule_Provide_LazyMapKey {
  static PostDetailVM keepFieldType;

  public static String lazyClassKeyName = "com.syverio.main.postdetail.PostDetailVM";
}
