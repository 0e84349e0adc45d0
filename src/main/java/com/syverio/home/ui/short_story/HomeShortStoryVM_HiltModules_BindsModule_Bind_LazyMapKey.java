package com.syverio.home.ui.short_story;

/**
 * A generated holder for the key type in a {@link dagger.multibindings.IntoMap} copy from the
 * {@link HomeShortStoryVM_HiltModules.BindsModule#bind}.
 */
public final class HomeShortStoryVM_HiltModules_BindsModule_Bind_LazyMapKey {
  /**
   * Typed field that ties HomeShortStoryVM to the string key below.
   */
  static HomeShortStoryVM keepFieldType;

  /**
   * Must equal HomeShortStoryVM's fully qualified name, or lookups by class miss.
   */
  public static String lazyClassKeyName = "com.syverio.home.ui.short_story.HomeShortStoryVM";
}
