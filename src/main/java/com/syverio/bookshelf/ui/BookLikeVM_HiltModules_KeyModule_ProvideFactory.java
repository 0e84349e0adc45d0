/*
 * Wraps KeyModule.provide in a Dagger Factory of Boolean, so get always yields true. create
 * returns one shared instance, held in a nested class that is initialised the first time it is
 * accessed.
 */
package com.syverio.bookshelf.ui;

import dagger.internal.Factory;

public final class BookLikeVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BookLikeVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BookLikeVM_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final BookLikeVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new BookLikeVM_HiltModules_KeyModule_ProvideFactory();
  }
}
