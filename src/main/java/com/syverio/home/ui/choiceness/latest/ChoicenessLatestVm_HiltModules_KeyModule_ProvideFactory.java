/*
 * Exposes KeyModule's constant true as a boxed Boolean through the Factory interface. create
 * always returns the one instance in InstanceHolder, created on first access of that holder class,
 * so repeated requests share it.
 */
package com.syverio.home.ui.choiceness.latest;

import dagger.internal.Factory;

public final class ChoicenessLatestVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChoicenessLatestVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChoicenessLatestVm_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ChoicenessLatestVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChoicenessLatestVm_HiltModules_KeyModule_ProvideFactory();
  }
}
