/*
 * Exposes the KocProfileVm key-set marker as a Factory<Boolean>, where get delegates to the static
 * provide and so returns true. create returns one shared instance kept in a nested holder class,
 * which is initialized on first access.
 */
package com.syverio.home.ui.profile;

import dagger.internal.Factory;

public final class KocProfileVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static KocProfileVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return KocProfileVm_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final KocProfileVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new KocProfileVm_HiltModules_KeyModule_ProvideFactory();
  }
}
