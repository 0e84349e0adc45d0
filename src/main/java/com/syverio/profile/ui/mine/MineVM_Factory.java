/*
 * Creates MineVM objects for Dagger from six providers: local profile, user, auth, payment use
 * case, global config and local storage. The factory only stores the providers. Each get() call
 * fetches one value from every provider and passes them, in constructor order, to newInstance,
 * which builds a new MineVM.
 */
package com.syverio.profile.ui.mine;

import com.syverio.data.localrepo.LocalProfileRepository;
import com.syverio.data.localrepo.LocalStorageRepository;
import com.syverio.data.repo.AuthRepository;
import com.syverio.data.repo.UserRepository;
import com.syverio.model.global.IGlobalConfigManager;
import com.syverio.profile.ui.pay.PaymentUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class MineVM_Factory implements Factory<MineVM> {
  /**
   * Provider for the local profile repository; the other five fields follow the same pattern, one
   * per constructor argument.
   */
  private final Provider<LocalProfileRepository> localRepoProvider;

  private final Provider<UserRepository> userRepoProvider;

  private final Provider<AuthRepository> authRepoProvider;

  private final Provider<PaymentUseCase> paymentUseCaseProvider;

  private final Provider<IGlobalConfigManager> globalConfigManagerProvider;

  private final Provider<LocalStorageRepository> storageRepoProvider;

  /**
   * Keeps the providers without calling them, so no dependency is created while the factory is
   * being built.
   */
  public MineVM_Factory(Provider<LocalProfileRepository> localRepoProvider,
      Provider<UserRepository> userRepoProvider, Provider<AuthRepository> authRepoProvider,
      Provider<PaymentUseCase> paymentUseCaseProvider,
      Provider<IGlobalConfigManager> globalConfigManagerProvider,
      Provider<LocalStorageRepository> storageRepoProvider) {
    this.localRepoProvider = localRepoProvider;
    this.userRepoProvider = userRepoProvider;
    this.authRepoProvider = authRepoProvider;
    this.paymentUseCaseProvider = paymentUseCaseProvider;
    this.globalConfigManagerProvider = globalConfigManagerProvider;
    this.storageRepoProvider = storageRepoProvider;
  }

  @Override
  public MineVM get() {
    // Every call yields a new MineVM. Whether its dependencies are shared with other instances
    // depends on what each provider returns, not on this factory.
    return newInstance(localRepoProvider.get(), userRepoProvider.get(), authRepoProvider.get(), paymentUseCaseProvider.get(), globalConfigManagerProvider.get(), storageRepoProvider.get());
  }

  public static MineVM_Factory create(
      javax.inject.Provider<LocalProfileRepository> localRepoProvider,
      javax.inject.Provider<UserRepository> userRepoProvider,
      javax.inject.Provider<AuthRepository> authRepoProvider,
      javax.inject.Provider<PaymentUseCase> paymentUseCaseProvider,
      javax.inject.Provider<IGlobalConfigManager> globalConfigManagerProvider,
      javax.inject.Provider<LocalStorageRepository> storageRepoProvider) {
    // Wraps each javax.inject provider into a Dagger Provider, keeping the argument order aligned
    // with the constructor's parameters.
    return new MineVM_Factory(Providers.asDaggerProvider(localRepoProvider), Providers.asDaggerProvider(userRepoProvider), Providers.asDaggerProvider(authRepoProvider), Providers.asDaggerProvider(paymentUseCaseProvider), Providers.asDaggerProvider(globalConfigManagerProvider), Providers.asDaggerProvider(storageRepoProvider));
  }

  public static MineVM_Factory create(Provider<LocalProfileRepository> localRepoProvider,
      Provider<UserRepository> userRepoProvider, Provider<AuthRepository> authRepoProvider,
      Provider<PaymentUseCase> paymentUseCaseProvider,
      Provider<IGlobalConfigManager> globalConfigManagerProvider,
      Provider<LocalStorageRepository> storageRepoProvider) {
    // Used when the caller already holds Dagger providers, so they are stored unwrapped.
    return new MineVM_Factory(localRepoProvider, userRepoProvider, authRepoProvider, paymentUseCaseProvider, globalConfigManagerProvider, storageRepoProvider);
  }

  public static MineVM newInstance(LocalProfileRepository localRepo, UserRepository userRepo,
      AuthRepository authRepo, PaymentUseCase paymentUseCase,
      IGlobalConfigManager globalConfigManager, LocalStorageRepository storageRepo) {
    // Any change to the MineVM constructor's parameters has to be mirrored here, in the fields, in
    // get() and in both create overloads.
    return new MineVM(localRepo, userRepo, authRepo, paymentUseCase, globalConfigManager, storageRepo);
  }
}
