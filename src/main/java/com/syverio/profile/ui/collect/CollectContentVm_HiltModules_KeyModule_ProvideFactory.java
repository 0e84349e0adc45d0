/*
 * Exposes KeyModule.provide() as a Dagger Factory. create() returns a single instance that the
 * holder class builds on first use, and get() boxes provide()'s constant true into a Boolean.
 */
package com.syverio.profile.ui.collect;

import dagger.internal.Factory;

public final class CollectContentVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CollectContentVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CollectContentVm_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CollectContentVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new CollectContentVm_HiltModules_KeyModule_ProvideFactory();
  }
}
