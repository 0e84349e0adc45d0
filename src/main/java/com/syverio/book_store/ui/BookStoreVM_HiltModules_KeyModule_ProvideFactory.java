/*
 * Wraps KeyModule's key-set contribution for BookStoreVM as a Factory, so get always returns true
 * through KeyModule.provide.
 */
package com.syverio.book_store.ui;

import dagger.internal.Factory;

public final class BookStoreVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BookStoreVM_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class creates the one shared instance when it is first used, and JVM class
    // initialization makes that step thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BookStoreVM_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final BookStoreVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new BookStoreVM_HiltModules_KeyModule_ProvideFactory();
  }
}
