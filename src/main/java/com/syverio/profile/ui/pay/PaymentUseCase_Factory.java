/*
 * Builds PaymentUseCase instances from a UserRepository provider and a Gson provider. Each get
 * call takes one value from each provider, the user repository first, and passes them to
 * newInstance, which calls the PaymentUseCase constructor.
 */
package com.syverio.profile.ui.pay;

import com.google.gson.Gson;
import com.syverio.data.repo.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PaymentUseCase_Factory implements Factory<PaymentUseCase> {
  private final Provider<UserRepository> userRepoProvider;

  private final Provider<Gson> gsonProvider;

  public PaymentUseCase_Factory(Provider<UserRepository> userRepoProvider,
      Provider<Gson> gsonProvider) {
    this.userRepoProvider = userRepoProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public PaymentUseCase get() {
    // Nothing is cached here, so each call yields a new PaymentUseCase.
    return newInstance(userRepoProvider.get(), gsonProvider.get());
  }

  public static PaymentUseCase_Factory create(javax.inject.Provider<UserRepository> userRepoProvider,
      javax.inject.Provider<Gson> gsonProvider) {
    // Wraps javax.inject providers with Providers.asDaggerProvider because the constructor accepts
    // only dagger.internal.Provider; the other overload skips this step.
    return new PaymentUseCase_Factory(Providers.asDaggerProvider(userRepoProvider), Providers.asDaggerProvider(gsonProvider));
  }

  public static PaymentUseCase_Factory create(Provider<UserRepository> userRepoProvider,
      Provider<Gson> gsonProvider) {
    return new PaymentUseCase_Factory(userRepoProvider, gsonProvider);
  }

  public static PaymentUseCase newInstance(UserRepository userRepo, Gson gson) {
    return new PaymentUseCase(userRepo, gson);
  }
}
