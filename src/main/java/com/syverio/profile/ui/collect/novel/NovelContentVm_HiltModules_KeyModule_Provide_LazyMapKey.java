/*
 * Holds NovelContentVm's fully qualified name, the string form of the lazy class key used by
 * KeyModule.
 */
package com.syverio.profile.ui.collect.novel;

public final class NovelContentVm_HiltModules_KeyModule_Provide_LazyMapKey {
  static NovelContentVm keepFieldType;

  public static String lazyClassKeyName =
      "com.syverio.profile.ui.collect.novel.NovelContentVm";
}
