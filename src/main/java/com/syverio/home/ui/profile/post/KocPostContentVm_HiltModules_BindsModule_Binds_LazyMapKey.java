package com.syverio.home.ui.profile.post;

/**
 * A generated holder for the key type in a {@link dagger.multibindings.IntoMap} copy from the
 * {@link KocPostContentVm_HiltModules.BindsModule#binds}.
 */
public final class KocPostContentVm_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Typed field that ties KocPostContentVm to the string key below.
   */
  static KocPostContentVm keepFieldType;

  /**
   * Must equal KocPostContentVm's fully qualified name. Renaming or moving the class means
   * changing this string.
   */
  public static String lazyClassKeyName = "com.syverio.home.ui.profile.post.KocPostContentVm";
}
