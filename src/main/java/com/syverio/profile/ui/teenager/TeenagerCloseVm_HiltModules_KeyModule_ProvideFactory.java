/*
 * Returns the key set map's boolean by delegating to KeyModule.provide. Its create method hands
 * out a single shared instance.
 */
package com.syverio.profile.ui.teenager;

import dagger.internal.Factory;

public final class TeenagerCloseVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TeenagerCloseVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TeenagerCloseVm_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM builds INSTANCE on the first create call; class initialisation guarantees this happens
   * exactly once and thread safely.
   */
  private static final class InstanceHolder {
    static final TeenagerCloseVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new TeenagerCloseVm_HiltModules_KeyModule_ProvideFactory();
  }
}
