/*
 * Supplies FavoriteV2Vm to Dagger. create() returns one shared factory, and each get() builds a
 * new view model through newInstance(), which takes no arguments.
 */
package com.syverio.profile.ui.collect;

import dagger.internal.Factory;

public final class FavoriteV2Vm_Factory implements Factory<FavoriteV2Vm> {
  @Override
  public FavoriteV2Vm get() {
    return newInstance();
  }

  public static FavoriteV2Vm_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FavoriteV2Vm newInstance() {
    return new FavoriteV2Vm();
  }

  private static final class InstanceHolder {
    static final FavoriteV2Vm_Factory INSTANCE = new FavoriteV2Vm_Factory();
  }
}
