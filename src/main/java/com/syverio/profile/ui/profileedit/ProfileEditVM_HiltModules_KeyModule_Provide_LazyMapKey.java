package com.syverio.profile.ui.profileedit;

/**
 * Holds the lazy class key name of ProfileEditVM.
 */
public final class ProfileEditVM_HiltModules_KeyModule_Provide_LazyMapKey {
  @SuppressWarnings("unused")
  static ProfileEditVM keepFieldType;

  /**
   * Must equal ProfileEditVM's fully qualified name, or lookup by key misses.
   */
  public static String lazyClassKeyName = "com.syverio.profile.ui.profileedit.ProfileEditVM";
}
