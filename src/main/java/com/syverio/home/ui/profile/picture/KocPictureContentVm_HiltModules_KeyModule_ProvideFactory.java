/*
 * Exposes the KocPictureContentVm key-set marker as a Factory<Boolean>, where get delegates to the
 * static provide and so returns true. create returns one shared instance held in a nested holder
 * class, which is initialized on first access.
 */
package com.syverio.home.ui.profile.picture;

import dagger.internal.Factory;

public final class KocPictureContentVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static KocPictureContentVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return KocPictureContentVm_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final KocPictureContentVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new KocPictureContentVm_HiltModules_KeyModule_ProvideFactory();
  }
}
