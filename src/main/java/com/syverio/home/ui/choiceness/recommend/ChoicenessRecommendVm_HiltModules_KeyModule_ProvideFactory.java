/*
 * Supplies ChoicenessRecommendVm's key-set marker as a Dagger factory, where get boxes the boolean
 * returned by KeyModule.provide. The factory holds no state, so create returns one shared
 * instance.
 */
package com.syverio.home.ui.choiceness.recommend;

import dagger.internal.Factory;

public final class ChoicenessRecommendVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChoicenessRecommendVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChoicenessRecommendVm_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder, and so builds INSTANCE, only on the first call to create.
   */
  private static final class InstanceHolder {
    static final ChoicenessRecommendVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChoicenessRecommendVm_HiltModules_KeyModule_ProvideFactory();
  }
}
