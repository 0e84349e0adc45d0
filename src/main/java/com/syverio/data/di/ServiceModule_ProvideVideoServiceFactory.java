/*
 * Produces the VideoApiService for injection by giving Retrofit to the provideVideoService method
 * of the stored ServiceModule object. get() obtains Retrofit from the provider on every call and
 * goes through the static provideVideoService, which rejects a null service. The two create
 * overloads differ only in which provider interface they accept.
 */
package com.syverio.data.di;

import com.syverio.data.api.VideoApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class ServiceModule_ProvideVideoServiceFactory implements Factory<VideoApiService> {
  /**
   * Module object supplied when the factory is created; its provideVideoService method builds the
   * service from Retrofit.
   */
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServiceModule_ProvideVideoServiceFactory(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public VideoApiService get() {
    return provideVideoService(module, retrofitProvider.get());
  }

  public static ServiceModule_ProvideVideoServiceFactory create(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvideVideoServiceFactory(module, retrofitProvider);
  }

  /**
   * javax.inject overload; Providers.asDaggerProvider adapts the provider so the field keeps the
   * Dagger Provider type.
   */
  public static ServiceModule_ProvideVideoServiceFactory create(ServiceModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvideVideoServiceFactory(module, Providers.asDaggerProvider(retrofitProvider));
  }

  /**
   * Can be called directly with any module; if the module returns null, checkNotNullFromProvides
   * throws instead of returning it.
   */
  public static VideoApiService provideVideoService(ServiceModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideVideoService(retrofit));
  }
}
