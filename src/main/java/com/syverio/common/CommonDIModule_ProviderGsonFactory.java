/*
 * Supplies Gson from the CommonDIModule singleton through one shared factory instance;
 * checkNotNullFromProvides rejects a null result from the module.
 */
package com.syverio.common;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonDIModule_ProviderGsonFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    return providerGson();
  }

  public static CommonDIModule_ProviderGsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Gson providerGson() {
    return Preconditions.checkNotNullFromProvides(CommonDIModule.INSTANCE.providerGson());
  }

  /**
   * Created on first use and shared by every create() call, since the factory holds no state.
   */
  private static final class InstanceHolder {
    static final CommonDIModule_ProviderGsonFactory INSTANCE = new CommonDIModule_ProviderGsonFactory();
  }
}
