/*
 * Supplies KeyModule's true flag for LikedVideoVm as a Dagger factory. create() returns one shared
 * instance kept in a nested holder class, which the JVM initializes on first use. get() boxes the
 * value from provide().
 */
package com.syverio.profile.ui.liked.video;

import dagger.internal.Factory;

public final class LikedVideoVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LikedVideoVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LikedVideoVm_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final LikedVideoVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new LikedVideoVm_HiltModules_KeyModule_ProvideFactory();
  }
}
