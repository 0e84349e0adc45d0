/*
 * Exposes KeyModule's true marker as a Dagger Factory<Boolean>. Both get() and the static
 * provide() return KeyModule.provide().
 */
package com.syverio.home.classification.result;

import dagger.internal.Factory;

public final class ClassificationResultVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ClassificationResultVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ClassificationResultVM_HiltModules.KeyModule.provide();
  }

  /**
   * The holder idiom creates the single stateless instance the first time create() reads INSTANCE,
   * and class initialisation makes that creation thread-safe.
   */
  private static final class InstanceHolder {
    static final ClassificationResultVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClassificationResultVM_HiltModules_KeyModule_ProvideFactory();
  }
}
