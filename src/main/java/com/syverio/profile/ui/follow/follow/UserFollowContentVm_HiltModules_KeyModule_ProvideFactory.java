/*
 * Supplies the Boolean key-set entry for UserFollowContentVm by delegating to KeyModule.provide(),
 * which always returns true.
 */
package com.syverio.profile.ui.follow.follow;

import dagger.internal.Factory;

public final class UserFollowContentVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UserFollowContentVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UserFollowContentVm_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialised on the first create() call, so the JVM builds the single
   * shared factory lazily and only once.
   */
  private static final class InstanceHolder {
    static final UserFollowContentVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new UserFollowContentVm_HiltModules_KeyModule_ProvideFactory();
  }
}
