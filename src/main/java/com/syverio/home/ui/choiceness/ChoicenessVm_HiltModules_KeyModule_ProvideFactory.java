/*
 * Exposes KeyModule's constant true as a boxed Boolean through the Factory interface. create
 * always returns the single instance held by InstanceHolder, which is built on first access of
 * that holder class.
 */
package com.syverio.home.ui.choiceness;

import dagger.internal.Factory;

public final class ChoicenessVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChoicenessVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChoicenessVm_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ChoicenessVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChoicenessVm_HiltModules_KeyModule_ProvideFactory();
  }
}
