/*
 * Produces the PostApiService for injection by handing a Retrofit instance to the
 * providePostService method of a ServiceModule object. Both the module and the Retrofit provider
 * are fixed when the factory is created. Each get() fetches Retrofit again and null-checks the
 * resulting service.
 */
package com.syverio.data.di;

import com.syverio.data.api.PostApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class ServiceModule_ProvidePostServiceFactory implements Factory<PostApiService> {
  /**
   * ServiceModule object used on every call; providePostService is an instance method, so a module
   * object has to be supplied.
   */
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServiceModule_ProvidePostServiceFactory(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PostApiService get() {
    return providePostService(module, retrofitProvider.get());
  }

  public static ServiceModule_ProvidePostServiceFactory create(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvidePostServiceFactory(module, retrofitProvider);
  }

  /**
   * Variant taking a javax.inject provider, wrapped with Providers.asDaggerProvider before it is
   * stored.
   */
  public static ServiceModule_ProvidePostServiceFactory create(ServiceModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvidePostServiceFactory(module, Providers.asDaggerProvider(retrofitProvider));
  }

  /**
   * Static form usable with any module object; a null service from providePostService throws here.
   */
  public static PostApiService providePostService(ServiceModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.providePostService(retrofit));
  }
}
