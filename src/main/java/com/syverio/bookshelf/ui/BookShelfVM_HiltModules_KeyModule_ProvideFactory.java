/*
 * Presents KeyModule.provide as a Dagger Factory of Boolean whose get always returns true. create
 * returns one shared instance, which a nested holder class initialises on first access.
 */
package com.syverio.bookshelf.ui;

import dagger.internal.Factory;

public final class BookShelfVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BookShelfVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BookShelfVM_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final BookShelfVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new BookShelfVM_HiltModules_KeyModule_ProvideFactory();
  }
}
