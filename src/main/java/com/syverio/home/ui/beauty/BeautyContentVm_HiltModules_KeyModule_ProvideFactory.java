/*
 * Supplies the key-set entry for BeautyContentVm by delegating to KeyModule.provide, which returns
 * true.
 */
package com.syverio.home.ui.beauty;

import dagger.internal.Factory;

public final class BeautyContentVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BeautyContentVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BeautyContentVm_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the shared instance is built on the first call to create, through class
   * initialization, and reused afterward.
   */
  private static final class InstanceHolder {
    static final BeautyContentVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new BeautyContentVm_HiltModules_KeyModule_ProvideFactory();
  }
}
