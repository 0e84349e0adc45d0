/*
 * Exposes KeyModule.provide as a Dagger factory. create always returns one shared instance, which
 * the InstanceHolder class builds on first access. get boxes the constant true from provide.
 */
package com.syverio.main.nav;

import dagger.internal.Factory;

public final class MainVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MainVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MainVm_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final MainVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new MainVm_HiltModules_KeyModule_ProvideFactory();
  }
}
