/*
 * Exposes KeyModule's boolean through a Boolean factory, passing each get on to KeyModule.provide.
 * One shared factory instance is created lazily in InstanceHolder.
 */
package com.syverio.home.classification;

import dagger.internal.Factory;

public final class ClassificationVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  /**
   * Autoboxes the primitive true that provide returns.
   */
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

  private static final class InstanceHolder {
    static final ClassificationVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClassificationVM_HiltModules_KeyModule_ProvideFactory();
  }
}
