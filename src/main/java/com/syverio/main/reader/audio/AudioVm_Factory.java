/*
 * Builds AudioVm view models for Dagger; get() and newInstance() each return a new instance, while
 * create() always hands out one shared factory.
 */
package com.syverio.main.reader.audio;

import dagger.internal.Factory;

public final class AudioVm_Factory implements Factory<AudioVm> {
  @Override
  public AudioVm get() {
    return newInstance();
  }

  public static AudioVm_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AudioVm newInstance() {
    return new AudioVm();
  }

  private static final class InstanceHolder {
    static final AudioVm_Factory INSTANCE = new AudioVm_Factory();
  }
}
