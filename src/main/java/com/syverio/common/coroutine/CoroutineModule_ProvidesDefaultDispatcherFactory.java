/*
 * Supplies the default CoroutineDispatcher from the CoroutineModule singleton; get() delegates to
 * the static method, which null-checks what the module returns.
 */
package com.syverio.common.coroutine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutineModule_ProvidesDefaultDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return providesDefaultDispatcher();
  }

  /**
   * Returns the same holder-built instance on every call rather than allocating a new factory.
   */
  public static CoroutineModule_ProvidesDefaultDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher providesDefaultDispatcher() {
    return Preconditions.checkNotNullFromProvides(CoroutineModule.INSTANCE.providesDefaultDispatcher());
  }

  private static final class InstanceHolder {
    static final CoroutineModule_ProvidesDefaultDispatcherFactory INSTANCE = new CoroutineModule_ProvidesDefaultDispatcherFactory();
  }
}
