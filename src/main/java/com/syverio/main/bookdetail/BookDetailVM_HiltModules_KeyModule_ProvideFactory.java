/*
 * Supplies the key-set marker for BookDetailVM by delegating to KeyModule.provide(). The factory
 * keeps no state, so create() returns one shared instance. The holder class builds that instance
 * lazily on first access.
 */
package com.syverio.main.bookdetail;

import dagger.internal.Factory;

public final class BookDetailVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BookDetailVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BookDetailVM_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final BookDetailVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new BookDetailVM_HiltModules_KeyModule_ProvideFactory();
  }
}
