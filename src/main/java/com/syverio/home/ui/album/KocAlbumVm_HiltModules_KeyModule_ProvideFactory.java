/*
 * A Dagger factory for KocAlbumVm's key-set entry. get and provide both delegate to
 * KeyModule.provide and yield true, and create returns one shared instance that InstanceHolder
 * builds on first use.
 */
package com.syverio.home.ui.album;

import dagger.internal.Factory;

public final class KocAlbumVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static KocAlbumVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return KocAlbumVm_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final KocAlbumVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new KocAlbumVm_HiltModules_KeyModule_ProvideFactory();
  }
}
