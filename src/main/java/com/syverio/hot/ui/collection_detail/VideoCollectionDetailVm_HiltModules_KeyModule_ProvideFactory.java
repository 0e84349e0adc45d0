/*
 * Exposes KeyModule's constant true for VideoCollectionDetailVm as a Dagger Factory<Boolean>.
 */
package com.syverio.hot.ui.collection_detail;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "cast"
})
public final class VideoCollectionDetailVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VideoCollectionDetailVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  // Delegates to KeyModule.provide(), so the value here always matches the module's.
  public static boolean provide() {
    return VideoCollectionDetailVm_HiltModules.KeyModule.provide();
  }

  // The JVM does not initialize this holder until create() first reads INSTANCE, so exactly one
  // factory is built, on first use.
  private static final class InstanceHolder {
    static final VideoCollectionDetailVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new VideoCollectionDetailVm_HiltModules_KeyModule_ProvideFactory();
  }
}
