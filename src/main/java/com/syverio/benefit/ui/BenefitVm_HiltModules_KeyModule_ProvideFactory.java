/*
 * Exposes KeyModule.provide() as a Dagger factory of Boolean whose get() always yields true.
 */
package com.syverio.benefit.ui;

import dagger.internal.Factory;

public final class BenefitVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BenefitVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BenefitVm_HiltModules.KeyModule.provide();
  }

  /**
   * The holder delays creating the single stateless instance until create() is first called, and
   * JVM class initialization makes that happen once.
   */
  private static final class InstanceHolder {
    static final BenefitVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new BenefitVm_HiltModules_KeyModule_ProvideFactory();
  }
}
