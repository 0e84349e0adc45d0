/*
 * Supplies HeaderInterceptor instances for dependency injection by resolving an ITokenProvider and
 * passing it to the HeaderInterceptor constructor.
 */
package com.syverio.network.interceptor;

import com.syverio.model.token.ITokenProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class HeaderInterceptor_Factory implements Factory<HeaderInterceptor> {
  private final Provider<ITokenProvider> tokenProvider;

  public HeaderInterceptor_Factory(Provider<ITokenProvider> tokenProvider) {
    this.tokenProvider = tokenProvider;
  }

  @Override
  public HeaderInterceptor get() {
    // Each get resolves the token provider and constructs a new HeaderInterceptor. Nothing is
    // cached.
    return newInstance(tokenProvider.get());
  }

  public static HeaderInterceptor_Factory create(javax.inject.Provider<ITokenProvider> tokenProvider) {
    // Wraps the javax.inject provider so both create overloads end at the same constructor.
    return new HeaderInterceptor_Factory(Providers.asDaggerProvider(tokenProvider));
  }

  public static HeaderInterceptor_Factory create(Provider<ITokenProvider> tokenProvider) {
    return new HeaderInterceptor_Factory(tokenProvider);
  }

  public static HeaderInterceptor newInstance(ITokenProvider tokenProvider) {
    // This calls the constructor directly, so the result needs no null check.
    return new HeaderInterceptor(tokenProvider);
  }
}
