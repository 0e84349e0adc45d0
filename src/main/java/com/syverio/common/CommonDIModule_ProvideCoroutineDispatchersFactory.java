/*
 * Supplies CoroutineDispatchers from the CommonDIModule singleton. get() and the static provide
 * method both route to the module, and create() hands back one shared factory.
 */
package com.syverio.common;

import com.syverio.common.coroutine.CoroutineDispatchers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonDIModule_ProvideCoroutineDispatchersFactory implements Factory<CoroutineDispatchers> {
  @Override
  public CoroutineDispatchers get() {
    return provideCoroutineDispatchers();
  }

  public static CommonDIModule_ProvideCoroutineDispatchersFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatchers provideCoroutineDispatchers() {
    // If the module returns null, this line throws instead of passing the null on to injected
    // code.
    return Preconditions.checkNotNullFromProvides(CommonDIModule.INSTANCE.provideCoroutineDispatchers());
  }

  private static final class InstanceHolder {
    static final CommonDIModule_ProvideCoroutineDispatchersFactory INSTANCE = new CommonDIModule_ProvideCoroutineDispatchersFactory();
  }
}
