/*
 * Serves KeyModule's true marker as a Dagger Factory<Boolean>, with get() and provide() both
 * delegating to KeyModule.provide().
 */
package com.syverio.home.ranking;

import dagger.internal.Factory;

public final class RankingVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RankingVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RankingVM_HiltModules.KeyModule.provide();
  }

  /**
   * Because the factory has no state, a single lazily initialised instance is shared by every
   * create() call.
   */
  private static final class InstanceHolder {
    static final RankingVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new RankingVM_HiltModules_KeyModule_ProvideFactory();
  }
}
