/*
 * Returns the key-set entry for LikedContentVm, always true, by calling KeyModule.provide().
 */
package com.syverio.profile.ui.liked;

import dagger.internal.Factory;

public final class LikedContentVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LikedContentVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LikedContentVm_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: the single shared instance is built on the first create() call.
   */
  private static final class InstanceHolder {
    static final LikedContentVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new LikedContentVm_HiltModules_KeyModule_ProvideFactory();
  }
}
