/*
 * Exposes KeyModule's constant true as a boxed Boolean through the Factory interface. create
 * always returns one shared instance, built on first access of the InstanceHolder class, so no
 * factory is allocated per request.
 */
package com.syverio.home.ui.book_feed;

import dagger.internal.Factory;

public final class BookFeedVm_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BookFeedVm_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BookFeedVm_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final BookFeedVm_HiltModules_KeyModule_ProvideFactory INSTANCE = new BookFeedVm_HiltModules_KeyModule_ProvideFactory();
  }
}
