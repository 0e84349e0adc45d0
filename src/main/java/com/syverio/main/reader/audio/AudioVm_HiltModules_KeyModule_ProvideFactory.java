/*
 * Exposes KeyModule.provide() as a Dagger Factory of Boolean. Both get() and the static provide()
 * delegate to it, so each returns true, and create() always returns one shared instance.
 */
package com.syverio.main.reader.audio;

import dagger.internal.Factory;

public final class AudioVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AudioVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AudioVm_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AudioVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new AudioVm_HiltModules_KeyModule_ProvideFactory();
  }
}
