/*
 * Dagger factory for KeyModule's key-set entry: create returns a single shared instance held by a
 * lazily loaded holder class, and get and provide both return KeyModule.provide(), which is always
 * true.
 */
package com.syverio.runtime.auth;

import dagger.internal.Factory;

public final class LogoutViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LogoutViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LogoutViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final LogoutViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LogoutViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
