/*
 * Stores ProfileSettingVM's full class name as the lazy map key string, so it must match the
 * class's package and name.
 */
package com.syverio.profile.ui.setting;

public final class ProfileSettingVM_HiltModules_BindsModule_Binds_LazyMapKey {
  static ProfileSettingVM keepFieldType;

  public static String lazyClassKeyName = "com.syverio.profile.ui.setting.ProfileSettingVM";
}
