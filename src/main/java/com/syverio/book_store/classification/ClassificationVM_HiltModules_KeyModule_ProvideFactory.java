/*
 * Wraps ClassificationVM_HiltModules.KeyModule.provide() as a Dagger Factory of Boolean, and every
 * get() returns true, boxed.
 */
package com.syverio.book_store.classification;

import dagger.internal.Factory;

public final class ClassificationVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ClassificationVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ClassificationVM_HiltModules.KeyModule.provide();
  }

  /**
   * Uses an initialization-on-demand holder: the shared instance is created once, on the first
   * create() call, and reused because the factory keeps no state.
   */
  private static final class InstanceHolder {
    static final ClassificationVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClassificationVM_HiltModules_KeyModule_ProvideFactory();
  }
}
