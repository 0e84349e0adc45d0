/*
 * Records UserFollowContentVm's full class name for the lazy map key; the typed field keeps that
 * class referenced.
 */
package com.syverio.profile.ui.follow.follow;

public final class UserFollowContentVm_HiltModules_BindsModule_Bind_LazyMapKey {
  public static String lazyClassKeyName = "com.syverio.profile.ui.follow.follow.UserFollowContentVm";

  static UserFollowContentVm keepFieldType;
}
