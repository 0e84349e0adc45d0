/*
 * Supplies KeyModule's true marker through Dagger's Factory<Boolean>, where get() and provide()
 * both return KeyModule.provide().
 */
package com.syverio.home.ranking.tag;

import dagger.internal.Factory;

public final class RankingTagVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RankingTagVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RankingTagVM_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialisation creates the one stateless instance lazily and thread-safely the first
   * time create() runs.
   */
  private static final class InstanceHolder {
    static final RankingTagVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new RankingTagVM_HiltModules_KeyModule_ProvideFactory();
  }
}
