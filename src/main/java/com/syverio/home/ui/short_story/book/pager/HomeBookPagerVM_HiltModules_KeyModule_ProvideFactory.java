/*
 * Supplies KeyModule's constant true as a Factory<Boolean>. Both get and the static provide
 * delegate to KeyModule.provide, and create returns one shared instance that InstanceHolder builds
 * on first use.
 */
package com.syverio.home.ui.short_story.book.pager;

import dagger.internal.Factory;

public final class HomeBookPagerVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HomeBookPagerVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HomeBookPagerVM_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final HomeBookPagerVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new HomeBookPagerVM_HiltModules_KeyModule_ProvideFactory();
  }
}
