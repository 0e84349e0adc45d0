/*
 * Dagger factory for FollowVm's key-set marker, where get boxes the true returned by
 * KeyModule.provide. create returns one shared stateless instance that the holder class builds
 * lazily.
 */
package com.syverio.home.ui.follow;

import dagger.internal.Factory;

public final class FollowVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FollowVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FollowVm_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final FollowVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new FollowVm_HiltModules_KeyModule_ProvideFactory();
  }
}
