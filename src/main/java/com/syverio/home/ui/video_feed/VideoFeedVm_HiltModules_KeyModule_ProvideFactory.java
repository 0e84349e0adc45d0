/*
 * Supplies KeyModule's constant true as a Factory<Boolean>. Both get and the static provide
 * delegate to KeyModule.provide, and create returns one shared instance that InstanceHolder builds
 * on first use.
 */
package com.syverio.home.ui.video_feed;

import dagger.internal.Factory;

public final class VideoFeedVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VideoFeedVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VideoFeedVm_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final VideoFeedVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new VideoFeedVm_HiltModules_KeyModule_ProvideFactory();
  }
}
