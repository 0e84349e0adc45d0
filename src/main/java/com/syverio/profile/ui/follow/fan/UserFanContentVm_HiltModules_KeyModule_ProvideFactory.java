/*
 * Supplies the key-set entry for UserFanContentVm by returning the true from KeyModule.provide,
 * which get boxes into a Boolean. create returns the single instance held by the nested holder
 * class, which is initialized on first access.
 */
package com.syverio.profile.ui.follow.fan;

import dagger.internal.Factory;

public final class UserFanContentVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UserFanContentVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UserFanContentVm_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final UserFanContentVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new UserFanContentVm_HiltModules_KeyModule_ProvideFactory();
  }
}
