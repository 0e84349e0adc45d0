/*
 * Creates GlobalConfigManager with its no-argument constructor. The factory itself is one shared
 * instance, held in InstanceHolder.
 */
package com.syverio.datastore.global;

import dagger.internal.Factory;

public final class GlobalConfigManager_Factory implements Factory<GlobalConfigManager> {
  /**
   * Returns a new manager on every call.
   */
  @Override
  public GlobalConfigManager get() {
    return newInstance();
  }

  public static GlobalConfigManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GlobalConfigManager newInstance() {
    return new GlobalConfigManager();
  }

  private static final class InstanceHolder {
    static final GlobalConfigManager_Factory INSTANCE = new GlobalConfigManager_Factory();
  }
}
