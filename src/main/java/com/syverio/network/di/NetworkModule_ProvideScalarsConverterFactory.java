/*
 * Supplies a ScalarsConverterFactory with no inputs by delegating to NetworkModule's
 * provideScalarsConverter and refusing a null result.
 */
package com.syverio.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class NetworkModule_ProvideScalarsConverterFactory implements Factory<ScalarsConverterFactory> {
  @Override
  public ScalarsConverterFactory get() {
    return provideScalarsConverter();
  }

  public static NetworkModule_ProvideScalarsConverterFactory create() {
    // The factory has no state, so one shared instance serves every caller.
    return InstanceHolder.INSTANCE;
  }

  public static ScalarsConverterFactory provideScalarsConverter() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideScalarsConverter());
  }

  /**
   * The holder class defers creating that instance until create first touches it. JVM class
   * initialization ensures it is created only once.
   */
  private static final class InstanceHolder {
    static final NetworkModule_ProvideScalarsConverterFactory INSTANCE = new NetworkModule_ProvideScalarsConverterFactory();
  }
}
