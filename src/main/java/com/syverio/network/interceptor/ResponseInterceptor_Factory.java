/*
 * Supplies ResponseInterceptor instances for dependency injection. Each one is built around an
 * ITokenProvider drawn from the held provider.
 */
package com.syverio.network.interceptor;

import com.syverio.model.token.ITokenProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ResponseInterceptor_Factory implements Factory<ResponseInterceptor> {
  private final Provider<ITokenProvider> tokenProvider;

  public ResponseInterceptor_Factory(Provider<ITokenProvider> tokenProvider) {
    this.tokenProvider = tokenProvider;
  }

  @Override
  public ResponseInterceptor get() {
    // A new ResponseInterceptor is constructed on every get, and the token provider is resolved
    // again each time.
    return newInstance(tokenProvider.get());
  }

  public static ResponseInterceptor_Factory create(javax.inject.Provider<ITokenProvider> tokenProvider) {
    // Adapts a javax.inject provider to Dagger's Provider type before storing it.
    return new ResponseInterceptor_Factory(Providers.asDaggerProvider(tokenProvider));
  }

  public static ResponseInterceptor_Factory create(Provider<ITokenProvider> tokenProvider) {
    return new ResponseInterceptor_Factory(tokenProvider);
  }

  public static ResponseInterceptor newInstance(ITokenProvider tokenProvider) {
    // The object is built directly by its constructor, so the result cannot be null and needs no
    // check.
    return new ResponseInterceptor(tokenProvider);
  }
}
