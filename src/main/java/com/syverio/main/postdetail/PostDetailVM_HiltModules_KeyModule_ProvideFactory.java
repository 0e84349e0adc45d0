/*
 * Exposes KeyModule.provide as a Dagger factory. create always returns one shared instance, which
 * the InstanceHolder nested class builds on first access. get boxes the constant true that provide
 * returns.
 */
package com.syverio.main.postdetail;

import dagger.internal.Factory;

public final class PostDetailVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PostDetailVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PostDetailVM_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PostDetailVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new PostDetailVM_HiltModules_KeyModule_ProvideFactory();
  }
}
