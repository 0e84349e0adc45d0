/*
 * Supplies KeyModule's true flag for MineVM as a Dagger factory. create() returns one shared
 * instance from a nested holder class, which the JVM initializes on first use. get() boxes the
 * value.
 */
package com.syverio.profile.ui.mine;

import dagger.internal.Factory;

public final class MineVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MineVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MineVM_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final MineVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new MineVM_HiltModules_KeyModule_ProvideFactory();
  }
}
