/*
 * Produces the AuthApiService for injection by handing a Retrofit instance to the
 * provideAuthService method of the ServiceModule passed in. The module is an object held in a
 * field, not a static singleton, so its instance method is called. get() fetches Retrofit from the
 * provider on every call, and the service it returns is null-checked.
 */
package com.syverio.data.di;

import com.syverio.data.api.AuthApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class ServiceModule_ProvideAuthServiceFactory implements Factory<AuthApiService> {
  /**
   * Module object whose provideAuthService method builds the service; the same object is used on
   * every get() call.
   */
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServiceModule_ProvideAuthServiceFactory(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthApiService get() {
    return provideAuthService(module, retrofitProvider.get());
  }

  public static ServiceModule_ProvideAuthServiceFactory create(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvideAuthServiceFactory(module, retrofitProvider);
  }

  /**
   * Adapts a javax.inject Retrofit provider with Providers.asDaggerProvider; the module is passed
   * through unchanged.
   */
  public static ServiceModule_ProvideAuthServiceFactory create(ServiceModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvideAuthServiceFactory(module, Providers.asDaggerProvider(retrofitProvider));
  }

  /**
   * Static form that works with any module instance; a null service from the module throws instead
   * of being returned.
   */
  public static AuthApiService provideAuthService(ServiceModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideAuthService(retrofit));
  }
}
