/*
 * Supplies KeyModule's true flag for LikedImageVm as a Dagger factory. create() returns one shared
 * instance kept in a nested holder class, which the JVM initializes on first use. get() boxes the
 * value from provide().
 */
package com.syverio.profile.ui.liked.image;

import dagger.internal.Factory;

public final class LikedImageVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LikedImageVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LikedImageVm_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final LikedImageVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new LikedImageVm_HiltModules_KeyModule_ProvideFactory();
  }
}
