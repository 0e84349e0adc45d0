/*
 * Wraps KeyModule's constant true for VideoDetailVm in a Dagger factory, with one shared instance
 * returned by create().
 */
package com.syverio.hot.ui;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "cast"
})
public final class VideoDetailVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  // Autoboxes the primitive true from provide() into a Boolean to satisfy Factory<Boolean>.
  @Override
  public Boolean get() {
    return provide();
  }

  public static VideoDetailVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VideoDetailVm_HiltModules.KeyModule.provide();
  }

  // Because this holder class is initialized on its first use, INSTANCE is created once, the first
  // time create() runs.
  private static final class InstanceHolder {
    static final VideoDetailVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new VideoDetailVm_HiltModules_KeyModule_ProvideFactory();
  }
}
