/*
 * Dagger factory for the Boolean that SearchVM_HiltModules.KeyModule.provide returns. create hands
 * out one shared, lazily built instance, and get calls the static provide on each request.
 */
package com.syverio.book_store.search;

import dagger.internal.Factory;

public final class SearchVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SearchVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SearchVM_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SearchVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new SearchVM_HiltModules_KeyModule_ProvideFactory();
  }
}
