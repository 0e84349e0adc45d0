/*
 * Returns the KeyModule constant true as a Boolean, and create() always hands out one shared
 * instance.
 */
package com.syverio.book_store.classification.result;

import dagger.internal.Factory;

public final class ClassificationResultVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ClassificationResultVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Calls the module method statically, so get() can use it without a module instance.
   */
  public static boolean provide() {
    return ClassificationResultVM_HiltModules.KeyModule.provide();
  }

  /**
   * The holder's static field is initialized when first touched, giving one lazily created
   * instance.
   */
  private static final class InstanceHolder {
    static final ClassificationResultVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClassificationResultVM_HiltModules_KeyModule_ProvideFactory();
  }
}
