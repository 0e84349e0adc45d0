/*
 * Supplies RankingVM's boolean key-set entry by delegating to KeyModule.provide(), which always
 * returns true.
 */
package com.syverio.book_store.ranking;

import dagger.internal.Factory;

public final class RankingVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RankingVM_HiltModules_KeyModule_ProvideFactory create() {
    // The factory has no state, so one shared instance serves every caller; the holder class
    // creates it on first use.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RankingVM_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final RankingVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new RankingVM_HiltModules_KeyModule_ProvideFactory();
  }
}
