package com.syverio.home.ui.short_story;

/**
 * A generated holder for the key type in a {@link dagger.multibindings.IntoMap} provided by
 * {@link HomeShortStoryVM_HiltModules.KeyModule#provide()}.
 */
public final class HomeShortStoryVM_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Typed field that ties HomeShortStoryVM to the string key below.
   */
  static HomeShortStoryVM keepFieldType;

  /**
   * Must equal HomeShortStoryVM's fully qualified name.
   */
  public static String lazyClassKeyName = "com.syverio.home.ui.short_story.HomeShortStoryVM";
}
