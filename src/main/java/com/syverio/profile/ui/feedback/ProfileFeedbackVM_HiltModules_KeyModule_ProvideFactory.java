/*
 * Supplies the key-set entry for ProfileFeedbackVM by delegating to KeyModule.provide, which
 * returns true. create returns the one shared instance held by the nested holder class, which is
 * built on first access.
 */
package com.syverio.profile.ui.feedback;

import dagger.internal.Factory;

public final class ProfileFeedbackVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProfileFeedbackVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProfileFeedbackVM_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ProfileFeedbackVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProfileFeedbackVM_HiltModules_KeyModule_ProvideFactory();
  }
}
