/*
 * Supplies the key-set marker for HomeShortStoryVM as a Factory<Boolean>, whose value is always
 * true as returned by KeyModule.provide.
 */
package com.syverio.home.ui.short_story;

import dagger.internal.Factory;

public final class HomeShortStoryVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HomeShortStoryVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HomeShortStoryVM_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the single shared instance is built the first time create is called and is
   * reused after that.
   */
  private static final class InstanceHolder {
    static final HomeShortStoryVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new HomeShortStoryVM_HiltModules_KeyModule_ProvideFactory();
  }
}
