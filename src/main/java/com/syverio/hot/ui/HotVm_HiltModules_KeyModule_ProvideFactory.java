/*
 * Supplies, as a Dagger factory, the constant true that KeyModule contributes for HotVm.
 */
package com.syverio.hot.ui;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "cast"
})
public final class HotVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HotVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HotVm_HiltModules.KeyModule.provide();
  }

  // The JVM initializes InstanceHolder only when create() first reads INSTANCE, so one factory is
  // built on first use and is shared by every later call.
  private static final class InstanceHolder {
    static final HotVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new HotVm_HiltModules_KeyModule_ProvideFactory();
  }
}
