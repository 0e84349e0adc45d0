/*
 * Supplies CollectContentVm to Dagger. create() returns one shared factory, and each get() call
 * builds a new view model through newInstance(), which takes no dependencies.
 */
package com.syverio.profile.ui.collect;

import dagger.internal.Factory;

public final class CollectContentVm_Factory implements Factory<CollectContentVm> {
  @Override
  public CollectContentVm get() {
    return newInstance();
  }

  public static CollectContentVm_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CollectContentVm newInstance() {
    return new CollectContentVm();
  }

  private static final class InstanceHolder {
    static final CollectContentVm_Factory INSTANCE = new CollectContentVm_Factory();
  }
}
