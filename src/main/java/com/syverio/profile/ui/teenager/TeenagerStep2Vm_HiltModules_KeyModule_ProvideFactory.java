/*
 * Returns the key set map's boolean by delegating to KeyModule.provide. Its create method hands
 * out one shared instance.
 */
package com.syverio.profile.ui.teenager;

import dagger.internal.Factory;

public final class TeenagerStep2Vm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TeenagerStep2Vm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TeenagerStep2Vm_HiltModules.KeyModule.provide();
  }

  /**
   * Created on the first create call; JVM class initialisation guarantees this runs exactly once
   * and thread safely.
   */
  private static final class InstanceHolder {
    static final TeenagerStep2Vm_HiltModules_KeyModule_ProvideFactory INSTANCE = new TeenagerStep2Vm_HiltModules_KeyModule_ProvideFactory();
  }
}
