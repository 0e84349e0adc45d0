/*
 * Supplies TtsPlaybackServiceRepository objects to Dagger through one shared factory, and builds a
 * new repository on every get call with no dependencies.
 */
package com.syverio.businessui.tts;

import dagger.internal.Factory;

public final class TtsPlaybackServiceRepository_Factory implements Factory<TtsPlaybackServiceRepository> {
  @Override
  public TtsPlaybackServiceRepository get() {
    return newInstance();
  }

  public static TtsPlaybackServiceRepository_Factory create() {
    // The holder class is only loaded on the first create call, so the single factory is built
    // lazily and only once.
    return InstanceHolder.INSTANCE;
  }

  public static TtsPlaybackServiceRepository newInstance() {
    return new TtsPlaybackServiceRepository();
  }

  private static final class InstanceHolder {
    static final TtsPlaybackServiceRepository_Factory INSTANCE = new TtsPlaybackServiceRepository_Factory();
  }
}
