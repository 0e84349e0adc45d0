/*
 * Produces the CommonApiService for injection from a Retrofit instance and the ServiceModule
 * object passed in. get() pulls Retrofit from the provider and sends it to provideCommonService
 * along with the stored module. The module's provideCommonService builds the service, and a null
 * result is rejected.
 */
package com.syverio.data.di;

import com.syverio.data.api.CommonApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class ServiceModule_ProvideCommonServiceFactory implements Factory<CommonApiService> {
  /**
   * ServiceModule object held for the life of the factory; its provideCommonService method turns
   * Retrofit into the service.
   */
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServiceModule_ProvideCommonServiceFactory(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CommonApiService get() {
    return provideCommonService(module, retrofitProvider.get());
  }

  public static ServiceModule_ProvideCommonServiceFactory create(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvideCommonServiceFactory(module, retrofitProvider);
  }

  /**
   * Accepts a javax.inject provider and converts it with Providers.asDaggerProvider so only one
   * constructor is needed.
   */
  public static ServiceModule_ProvideCommonServiceFactory create(ServiceModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvideCommonServiceFactory(module, Providers.asDaggerProvider(retrofitProvider));
  }

  /**
   * Static entry point taking the module explicitly; checkNotNullFromProvides throws if the module
   * returns null rather than a service.
   */
  public static CommonApiService provideCommonService(ServiceModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideCommonService(retrofit));
  }
}
