/*
 * Supplies the constant key-set value for FavoriteVideoVm through one shared factory. get() boxes
 * what KeyModule.provide returns, which is always true.
 */
package com.syverio.profile.ui.collect.video;

import dagger.internal.Factory;

public final class FavoriteVideoVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FavoriteVideoVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FavoriteVideoVm_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built once, when create() first loads this holder class.
   */
  private static final class InstanceHolder {
    static final FavoriteVideoVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new FavoriteVideoVm_HiltModules_KeyModule_ProvideFactory();
  }
}
