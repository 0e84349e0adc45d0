/*
 * Holds PostContentVm's fully qualified name, the string form of the lazy class key used by
 * KeyModule.
 */
package com.syverio.profile.ui.collect.post;

public final class PostContentVm_HiltModules_KeyModule_Provide_LazyMapKey {
  static PostContentVm keepFieldType;

  public static String lazyClassKeyName =
      "com.syverio.profile.ui.collect.post.PostContentVm";
}
