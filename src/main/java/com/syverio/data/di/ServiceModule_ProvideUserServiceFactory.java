package com.syverio.data.di;

import com.syverio.data.api.UserApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

/**
 * Each get() reads a Retrofit from retrofitProvider and calls provideUserService on the stored
 * ServiceModule. Nothing is cached here, so reuse depends on the component.
 */
public final class ServiceModule_ProvideUserServiceFactory implements Factory<UserApiService> {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServiceModule_ProvideUserServiceFactory(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserApiService get() {
    return provideUserService(module, retrofitProvider.get());
  }

  public static ServiceModule_ProvideUserServiceFactory create(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvideUserServiceFactory(module, retrofitProvider);
  }

  /**
   * Overload for a javax.inject provider, adapted with Providers.asDaggerProvider.
   */
  public static ServiceModule_ProvideUserServiceFactory create(ServiceModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvideUserServiceFactory(module, Providers.asDaggerProvider(retrofitProvider));
  }

  public static UserApiService provideUserService(ServiceModule instance, Retrofit retrofit) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideUserService(retrofit));
  }
}
