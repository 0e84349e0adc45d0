/*
 * Supplies NoticeVm's key-set entry: provide returns KeyModule.provide's true, and get returns it
 * boxed as Boolean.
 */
package com.syverio.profile.ui.notice;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NoticeVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NoticeVm_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is initialized by the JVM on first use, so every create call returns one
    // shared instance.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NoticeVm_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final NoticeVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new NoticeVm_HiltModules_KeyModule_ProvideFactory();
  }
}
