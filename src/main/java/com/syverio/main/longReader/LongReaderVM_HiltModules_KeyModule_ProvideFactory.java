/*
 * Supplies the key-set marker for LongReaderVM by delegating to KeyModule.provide(). The factory
 * keeps no state, so create() returns one shared instance. The holder class builds that instance
 * lazily on first access.
 */
package com.syverio.main.longReader;

import dagger.internal.Factory;

public final class LongReaderVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LongReaderVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LongReaderVM_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final LongReaderVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new LongReaderVM_HiltModules_KeyModule_ProvideFactory();
  }
}
