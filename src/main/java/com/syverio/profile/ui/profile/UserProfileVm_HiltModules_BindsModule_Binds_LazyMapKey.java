package com.syverio.profile.ui.profile;

/**
 * Holds the lazy class key name of UserProfileVm.
 */
public final class UserProfileVm_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("unused")
  static UserProfileVm keepFieldType;

  /**
   * Must equal UserProfileVm's fully qualified name, or lookup by key misses.
   */
  public static String lazyClassKeyName = "com.syverio.profile.ui.profile.UserProfileVm";
}
