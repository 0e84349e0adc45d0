/*
 * Supplies a CustomGsonConverterFactory for dependency injection. get pulls a Gson from its
 * provider and passes it to NetworkModule's provideCustomGsonConverter, whose result must not be
 * null.
 */
package com.syverio.network.di;

import com.google.gson.Gson;
import com.syverio.network.converter.CustomGsonConverterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class NetworkModule_ProvideCustomGsonConverterFactory implements Factory<CustomGsonConverterFactory> {
  private final Provider<Gson> gsonProvider;

  public NetworkModule_ProvideCustomGsonConverterFactory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public CustomGsonConverterFactory get() {
    // No caching here: each get asks the Gson provider again and calls the module method again.
    return provideCustomGsonConverter(gsonProvider.get());
  }

  public static NetworkModule_ProvideCustomGsonConverterFactory create(
      javax.inject.Provider<Gson> gsonProvider) {
    // Wraps the javax.inject provider with Providers.asDaggerProvider so it fits the single
    // constructor.
    return new NetworkModule_ProvideCustomGsonConverterFactory(Providers.asDaggerProvider(gsonProvider));
  }

  public static NetworkModule_ProvideCustomGsonConverterFactory create(
      Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvideCustomGsonConverterFactory(gsonProvider);
  }

  public static CustomGsonConverterFactory provideCustomGsonConverter(Gson gson) {
    // A null return from the module method becomes a NullPointerException rather than an injected
    // null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideCustomGsonConverter(gson));
  }
}
