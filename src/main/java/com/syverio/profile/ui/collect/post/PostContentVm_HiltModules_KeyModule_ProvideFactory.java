/*
 * Supplies the constant key-set value for PostContentVm through one shared factory. get() boxes
 * what KeyModule.provide returns, which is always true.
 */
package com.syverio.profile.ui.collect.post;

import dagger.internal.Factory;

public final class PostContentVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PostContentVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PostContentVm_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built once, when create() first loads this holder.
   */
  private static final class InstanceHolder {
    static final PostContentVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new PostContentVm_HiltModules_KeyModule_ProvideFactory();
  }
}
