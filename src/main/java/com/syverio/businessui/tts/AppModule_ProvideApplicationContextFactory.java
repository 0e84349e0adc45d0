/*
 * Supplies the application Context for injection: get() takes a Context from the held provider and
 * passes it to AppModule.INSTANCE.provideApplicationContext. The create overloads accept either a
 * Dagger or a javax.inject provider.
 */
package com.syverio.businessui.tts;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class AppModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideApplicationContextFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Context get() {
    return provideApplicationContext(contextProvider.get());
  }

  public static AppModule_ProvideApplicationContextFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideApplicationContextFactory(contextProvider);
  }

  public static AppModule_ProvideApplicationContextFactory create(javax.inject.Provider<Context> contextProvider) {
    return new AppModule_ProvideApplicationContextFactory(Providers.asDaggerProvider(contextProvider));
  }

  public static Context provideApplicationContext(Context context) {
    // checkNotNullFromProvides throws if the module returns null, so a null Context never reaches
    // an injection site.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideApplicationContext(context));
  }
}
