/*
 * Supplies the key-set marker for KocPostContentVm as a Factory<Boolean>, whose value is always
 * true as returned by KeyModule.provide.
 */
package com.syverio.home.ui.profile.post;

import dagger.internal.Factory;

public final class KocPostContentVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static KocPostContentVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return KocPostContentVm_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the single shared instance is built the first time create is called and is
   * reused after that.
   */
  private static final class InstanceHolder {
    static final KocPostContentVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new KocPostContentVm_HiltModules_KeyModule_ProvideFactory();
  }
}
