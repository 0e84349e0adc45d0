/*
 * Supplies the key-set marker for CountVm by delegating to KeyModule.provide(). The stateless
 * factory is shared, and create() returns the single instance that the holder class builds on
 * first access.
 */
package com.syverio.main.count;

import dagger.internal.Factory;

public final class CountVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CountVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CountVm_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CountVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new CountVm_HiltModules_KeyModule_ProvideFactory();
  }
}
