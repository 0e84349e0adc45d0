/*
 * Supplies a Retrofit instance for dependency injection from an OkHttpClient, a
 * CustomGsonConverterFactory and a ScalarsConverterFactory, each behind its own provider. get
 * resolves the three in that order and passes them to NetworkModule's provideRetrofit. How they
 * are combined is left to the module.
 */
package com.syverio.network.di;

import com.syverio.network.converter.CustomGsonConverterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<CustomGsonConverterFactory> customConverterProvider;

  private final Provider<ScalarsConverterFactory> scalarsConverterProvider;

  /**
   * Holding providers rather than values defers resolving the client and the converters until get
   * is called.
   */
  public NetworkModule_ProvideRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<CustomGsonConverterFactory> customConverterProvider,
      Provider<ScalarsConverterFactory> scalarsConverterProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.customConverterProvider = customConverterProvider;
    this.scalarsConverterProvider = scalarsConverterProvider;
  }

  @Override
  public Retrofit get() {
    // Every call resolves all three dependencies again. Whether one client is reused across calls
    // depends on how those providers are scoped.
    return provideRetrofit(okHttpClientProvider.get(), customConverterProvider.get(), scalarsConverterProvider.get());
  }

  public static NetworkModule_ProvideRetrofitFactory create(
      javax.inject.Provider<OkHttpClient> okHttpClientProvider,
      javax.inject.Provider<CustomGsonConverterFactory> customConverterProvider,
      javax.inject.Provider<ScalarsConverterFactory> scalarsConverterProvider) {
    // Adapts each javax.inject provider in place, keeping the parameter order.
    return new NetworkModule_ProvideRetrofitFactory(Providers.asDaggerProvider(okHttpClientProvider), Providers.asDaggerProvider(customConverterProvider), Providers.asDaggerProvider(scalarsConverterProvider));
  }

  public static NetworkModule_ProvideRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<CustomGsonConverterFactory> customConverterProvider,
      Provider<ScalarsConverterFactory> scalarsConverterProvider) {
    return new NetworkModule_ProvideRetrofitFactory(okHttpClientProvider, customConverterProvider, scalarsConverterProvider);
  }

  public static Retrofit provideRetrofit(OkHttpClient okHttpClient,
      CustomGsonConverterFactory customConverter, ScalarsConverterFactory scalarsConverter) {
    // A null Retrofit from the module raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRetrofit(okHttpClient, customConverter, scalarsConverter));
  }
}
