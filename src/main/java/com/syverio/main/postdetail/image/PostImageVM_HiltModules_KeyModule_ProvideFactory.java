/*
 * Exposes KeyModule.provide() as a Dagger Factory of Boolean. Both get() and the static provide()
 * delegate to it, so each returns true, and create() always returns one shared, lazily built
 * instance.
 */
package com.syverio.main.postdetail.image;

import dagger.internal.Factory;

public final class PostImageVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PostImageVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PostImageVM_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PostImageVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new PostImageVM_HiltModules_KeyModule_ProvideFactory();
  }
}
