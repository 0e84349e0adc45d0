/*
 * Supplies the constant key-set value for FavoriteImageVm through one shared factory. get() boxes
 * what KeyModule.provide returns, which is always true.
 */
package com.syverio.profile.ui.collect.image;

import dagger.internal.Factory;

public final class FavoriteImageVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FavoriteImageVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FavoriteImageVm_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built once, when create() first loads this holder class.
   */
  private static final class InstanceHolder {
    static final FavoriteImageVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new FavoriteImageVm_HiltModules_KeyModule_ProvideFactory();
  }
}
