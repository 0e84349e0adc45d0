/*
 * Exposes KeyModule.provide as a Dagger Factory: get boxes the true returned by provide. create
 * returns a single shared instance, which the nested holder class builds when it is first
 * accessed.
 */
package com.syverio.home.ui;

import dagger.internal.Factory;

public final class HomeVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HomeVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HomeVM_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final HomeVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new HomeVM_HiltModules_KeyModule_ProvideFactory();
  }
}
