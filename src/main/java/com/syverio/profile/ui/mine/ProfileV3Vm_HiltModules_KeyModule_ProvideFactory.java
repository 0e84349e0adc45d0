/*
 * Supplies KeyModule's true flag for ProfileV3Vm as a Dagger factory. create() returns one shared
 * instance from a nested holder class, which the JVM initializes on first use. get() boxes the
 * value.
 */
package com.syverio.profile.ui.mine;

import dagger.internal.Factory;

public final class ProfileV3Vm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProfileV3Vm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProfileV3Vm_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ProfileV3Vm_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProfileV3Vm_HiltModules_KeyModule_ProvideFactory();
  }
}
