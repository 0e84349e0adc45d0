/*
 * Supplies KeyModule's constant true as a Factory<Boolean>. Both get and the static provide
 * delegate to KeyModule.provide, and create returns one shared instance that InstanceHolder builds
 * on first use.
 */
package com.syverio.home.ui.square;

import dagger.internal.Factory;

public final class HomeSquareVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HomeSquareVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HomeSquareVM_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final HomeSquareVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new HomeSquareVM_HiltModules_KeyModule_ProvideFactory();
  }
}
