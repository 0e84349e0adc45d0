/*
 * Wraps KeyModule's key-set contribution as a Factory, so get always returns true by calling
 * KeyModule.provide directly.
 */
package com.syverio.book_store.special_column;

import dagger.internal.Factory;

public final class SpecialColumnVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SpecialColumnVM_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class creates the one shared instance when it is first used, and JVM class
    // initialization makes that step thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SpecialColumnVM_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SpecialColumnVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new SpecialColumnVM_HiltModules_KeyModule_ProvideFactory();
  }
}
