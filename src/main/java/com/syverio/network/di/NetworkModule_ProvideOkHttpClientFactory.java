/*
 * Supplies an OkHttpClient for dependency injection from three interceptors: a HeaderInterceptor,
 * a ResponseInterceptor and a ChuckerInterceptor, each behind its own provider. get resolves all
 * three and hands them to NetworkModule's provideOkHttpClient, which decides how they are attached
 * to the client. The two create overloads differ only in whether the providers must first be
 * adapted from javax.inject.
 */
package com.syverio.network.di;

import com.chuckerteam.chucker.api.ChuckerInterceptor;
import com.syverio.network.interceptor.HeaderInterceptor;
import com.syverio.network.interceptor.ResponseInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<HeaderInterceptor> headerInterceptorProvider;

  private final Provider<ResponseInterceptor> responseInterceptorProvider;

  private final Provider<ChuckerInterceptor> chuckerInterceptorProvider;

  /**
   * Stores the providers without calling them, so the interceptors are resolved only when get
   * runs.
   */
  public NetworkModule_ProvideOkHttpClientFactory(
      Provider<HeaderInterceptor> headerInterceptorProvider,
      Provider<ResponseInterceptor> responseInterceptorProvider,
      Provider<ChuckerInterceptor> chuckerInterceptorProvider) {
    this.headerInterceptorProvider = headerInterceptorProvider;
    this.responseInterceptorProvider = responseInterceptorProvider;
    this.chuckerInterceptorProvider = chuckerInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Java evaluates the arguments left to right, so the header, response and Chucker interceptors
    // are resolved in that order. Each get call resolves them again and calls the module again.
    return provideOkHttpClient(headerInterceptorProvider.get(), responseInterceptorProvider.get(),
        chuckerInterceptorProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      javax.inject.Provider<HeaderInterceptor> headerInterceptorProvider,
      javax.inject.Provider<ResponseInterceptor> responseInterceptorProvider,
      javax.inject.Provider<ChuckerInterceptor> chuckerInterceptorProvider) {
    // Each javax.inject provider is wrapped separately, in the same order as the constructor
    // parameters.
    return new NetworkModule_ProvideOkHttpClientFactory(Providers.asDaggerProvider(headerInterceptorProvider), Providers.asDaggerProvider(responseInterceptorProvider), Providers.asDaggerProvider(chuckerInterceptorProvider));
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      Provider<HeaderInterceptor> headerInterceptorProvider,
      Provider<ResponseInterceptor> responseInterceptorProvider,
      Provider<ChuckerInterceptor> chuckerInterceptorProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(headerInterceptorProvider, responseInterceptorProvider, chuckerInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(HeaderInterceptor headerInterceptor,
      ResponseInterceptor responseInterceptor, ChuckerInterceptor chuckerInterceptor) {
    // Rejects a null client from the module with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(headerInterceptor, responseInterceptor, chuckerInterceptor));
  }
}
