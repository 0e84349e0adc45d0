/*
 * Supplies the boolean entry for the key set map by delegating to KeyModule.provide. Its create
 * method hands out one shared instance rather than building a new one each time.
 */
package com.syverio.profile.ui.read_history;

import dagger.internal.Factory;

public final class ReadHistoryContentVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReadHistoryContentVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReadHistoryContentVm_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM creates INSTANCE when create first touches this holder, and class initialisation makes
   * that happen exactly once and thread safely.
   */
  private static final class InstanceHolder {
    static final ReadHistoryContentVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReadHistoryContentVm_HiltModules_KeyModule_ProvideFactory();
  }
}
