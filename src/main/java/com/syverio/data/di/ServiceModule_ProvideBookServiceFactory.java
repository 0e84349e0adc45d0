/*
 * Produces the BookApiService for injection by passing Retrofit to the provideBookService method
 * of the ServiceModule object it was given. Each get() call asks the provider for Retrofit again
 * and then calls the module. The static provideBookService throws if the module returns null.
 */
package com.syverio.data.di;

import com.syverio.data.api.BookApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class ServiceModule_ProvideBookServiceFactory implements Factory<BookApiService> {
  /**
   * The ServiceModule object whose instance method creates the book service; it is supplied
   * through the constructor or a create overload.
   */
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServiceModule_ProvideBookServiceFactory(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BookApiService get() {
    return provideBookService(module, retrofitProvider.get());
  }

  public static ServiceModule_ProvideBookServiceFactory create(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvideBookServiceFactory(module, retrofitProvider);
  }

  /**
   * Overload for javax.inject providers: the Retrofit provider is wrapped by
   * Providers.asDaggerProvider before the factory is built.
   */
  public static ServiceModule_ProvideBookServiceFactory create(ServiceModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvideBookServiceFactory(module, Providers.asDaggerProvider(retrofitProvider));
  }

  /**
   * Can be called without a factory; checkNotNullFromProvides turns a null module result into an
   * exception.
   */
  public static BookApiService provideBookService(ServiceModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideBookService(retrofit));
  }
}
