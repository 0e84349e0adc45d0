/*
 * Provides the boolean key-set entry for VideoPlayerPoolVm by delegating to KeyModule.provide().
 * The factory holds no state, so create() returns one shared instance.
 */
package com.syverio.businessui.video;

import dagger.internal.Factory;

public final class VideoPlayerPoolVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VideoPlayerPoolVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VideoPlayerPoolVm_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class builds the shared instance only when create() first touches it, and class
   * initialization makes that thread safe.
   */
  private static final class InstanceHolder {
    static final VideoPlayerPoolVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new VideoPlayerPoolVm_HiltModules_KeyModule_ProvideFactory();
  }
}
