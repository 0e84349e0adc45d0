package com.syverio.home.ui.profile.post;

/**
 * A generated holder for the key type in a {@link dagger.multibindings.IntoMap} provided by
 * {@link KocPostContentVm_HiltModules.KeyModule#provide()}.
 */
public final class KocPostContentVm_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Typed field that ties KocPostContentVm to the string key below.
   */
  static KocPostContentVm keepFieldType;

  /**
   * Must equal KocPostContentVm's fully qualified name, or the key will not match the class.
   */
  public static String lazyClassKeyName = "com.syverio.home.ui.profile.post.KocPostContentVm";
}
