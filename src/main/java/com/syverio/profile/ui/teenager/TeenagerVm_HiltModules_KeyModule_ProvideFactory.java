/*
 * Dagger factory for KeyModule's key-set entry: create returns one shared instance held by a
 * lazily loaded holder class, and get and provide both return KeyModule.provide(), which is always
 * true.
 */
package com.syverio.profile.ui.teenager;

import dagger.internal.Factory;

public final class TeenagerVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TeenagerVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TeenagerVm_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final TeenagerVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new TeenagerVm_HiltModules_KeyModule_ProvideFactory();
  }
}
