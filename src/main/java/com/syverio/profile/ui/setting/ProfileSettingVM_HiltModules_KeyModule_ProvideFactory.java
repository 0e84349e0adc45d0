/*
 * Produces the key set map's boolean by calling KeyModule.provide. Its create method always
 * returns one shared factory instead of a new one.
 */
package com.syverio.profile.ui.setting;

import dagger.internal.Factory;

public final class ProfileSettingVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProfileSettingVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProfileSettingVM_HiltModules.KeyModule.provide();
  }

  /**
   * Initialised on the first call to create; JVM class loading guarantees this runs once and is
   * thread safe.
   */
  private static final class InstanceHolder {
    static final ProfileSettingVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProfileSettingVM_HiltModules_KeyModule_ProvideFactory();
  }
}
