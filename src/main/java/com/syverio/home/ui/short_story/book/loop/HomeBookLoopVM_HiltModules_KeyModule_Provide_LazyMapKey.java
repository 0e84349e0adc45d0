package com.syverio.home.ui.short_story.book.loop;

/**
 * A generated holder for the key type in a {@link dagger.multibindings.IntoMap} provided by
 * {@link HomeBookLoopVM_HiltModules.KeyModule#provide()}.
 */
public final class HomeBookLoopVM_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Typed field that ties HomeBookLoopVM to the string key below.
   */
  static HomeBookLoopVM keepFieldType;

  /**
   * Must equal HomeBookLoopVM's fully qualified name, or the key will not match.
   */
  public static String lazyClassKeyName = "com.syverio.home.ui.short_story.book.loop.HomeBookLoopVM";
}
