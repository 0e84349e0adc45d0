package com.syverio.home.ui.short_story.book.loop;

/**
 * A generated holder for the key type in a {@link dagger.multibindings.IntoMap} copy from the
 * {@link HomeBookLoopVM_HiltModules.BindsModule#bind}.
 */
public final class HomeBookLoopVM_HiltModules_BindsModule_Bind_LazyMapKey {
  /**
   * Typed field that ties HomeBookLoopVM to the string key below.
   */
  static HomeBookLoopVM keepFieldType;

  /**
   * Must equal HomeBookLoopVM's fully qualified name. Moving the class means updating it.
   */
  public static String lazyClassKeyName = "com.syverio.home.ui.short_story.book.loop.HomeBookLoopVM";
}
