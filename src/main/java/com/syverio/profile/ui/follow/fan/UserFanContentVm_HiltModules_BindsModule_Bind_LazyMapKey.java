package com.syverio.profile.ui.follow.fan;

public final class UserFanContentVm_HiltModules_BindsModule_Bind_LazyMapKey {
  // Holds a typed reference so the keyed class is kept.
  static UserFanContentVm keepFieldType;

  /**
   * Must equal the keyed class's full name, so a rename has to update both.
   */
  public static String lazyClassKeyName = "com.syverio.profile.ui.follow.fan.UserFanContentVm";
}
