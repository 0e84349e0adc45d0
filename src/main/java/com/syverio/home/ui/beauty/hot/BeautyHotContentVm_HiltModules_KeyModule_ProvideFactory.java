/*
 * Provides the key-set entry for BeautyHotContentVm by delegating to KeyModule.provide, so get
 * returns a boxed true.
 */
package com.syverio.home.ui.beauty.hot;

import dagger.internal.Factory;

public final class BeautyHotContentVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BeautyHotContentVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BeautyHotContentVm_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the one instance is built on the first call to create, during this class's
   * initialization, and is reused afterward.
   */
  private static final class InstanceHolder {
    static final BeautyHotContentVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new BeautyHotContentVm_HiltModules_KeyModule_ProvideFactory();
  }
}
