/*
 * Supplies ProfileEditVM's key-set entry: provide returns KeyModule.provide's constant true, and
 * get boxes that value as a Boolean.
 */
package com.syverio.profile.ui.profileedit;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProfileEditVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProfileEditVM_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is initialized lazily and only once by the JVM, so every create call returns
    // the same factory.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProfileEditVM_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ProfileEditVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProfileEditVM_HiltModules_KeyModule_ProvideFactory();
  }
}
