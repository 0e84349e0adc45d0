/*
 * Wraps KeyModule's true marker in a Dagger Factory<Boolean>, and both get() and provide() call
 * KeyModule.provide().
 */
package com.syverio.home.ranking.all;

import dagger.internal.Factory;

public final class RankingAllVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RankingAllVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RankingAllVM_HiltModules.KeyModule.provide();
  }

  /**
   * Initialised on first access to INSTANCE, so create() returns one shared, thread-safely built
   * factory.
   */
  private static final class InstanceHolder {
    static final RankingAllVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new RankingAllVM_HiltModules_KeyModule_ProvideFactory();
  }
}
