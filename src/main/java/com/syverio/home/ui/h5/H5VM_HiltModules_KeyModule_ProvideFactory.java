/*
 * Dagger factory for H5VM's key-set marker, where get boxes the true returned by
 * KeyModule.provide. create hands out one stateless instance that the holder class builds lazily.
 */
package com.syverio.home.ui.h5;

import dagger.internal.Factory;

public final class H5VM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static H5VM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return H5VM_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final H5VM_HiltModules_KeyModule_ProvideFactory INSTANCE = new H5VM_HiltModules_KeyModule_ProvideFactory();
  }
}
