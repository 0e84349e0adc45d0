/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean, so get always returns true by
 * delegating to it. create hands out one shared instance kept in a nested holder class, which is
 * initialised on first access to that holder.
 */
package com.syverio.bookshelf.history;

import dagger.internal.Factory;

public final class ReadHistoryVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReadHistoryVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReadHistoryVM_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ReadHistoryVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReadHistoryVM_HiltModules_KeyModule_ProvideFactory();
  }
}
