/*
 * Creates ProfileV3Vm objects for Dagger from seven providers: the same six that MineVM_Factory
 * takes, in the same order, followed by a NovelPlayerController provider. Building the factory
 * only stores the providers. Each get() call fetches one value from every provider and passes them
 * by position to newInstance, which calls the ProfileV3Vm constructor.
 */
package com.syverio.profile.ui.mine;

import com.syverio.businessui.tts.NovelPlayerController;
import com.syverio.data.localrepo.LocalProfileRepository;
import com.syverio.data.localrepo.LocalStorageRepository;
import com.syverio.data.repo.AuthRepository;
import com.syverio.data.repo.UserRepository;
import com.syverio.model.global.IGlobalConfigManager;
import com.syverio.profile.ui.pay.PaymentUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ProfileV3Vm_Factory implements Factory<ProfileV3Vm> {
  /**
   * One field per constructor argument, each holding a provider rather than a value, so
   * dependencies are resolved when get() runs.
   */
  private final Provider<LocalProfileRepository> localRepoProvider;

  private final Provider<UserRepository> userRepoProvider;

  private final Provider<AuthRepository> authRepoProvider;

  private final Provider<PaymentUseCase> paymentUseCaseProvider;

  private final Provider<IGlobalConfigManager> globalConfigManagerProvider;

  private final Provider<LocalStorageRepository> storageRepoProvider;

  /**
   * The seventh dependency, which MineVM does not take; it is passed last to the constructor.
   */
  private final Provider<NovelPlayerController> novelControllerProvider;

  /**
   * Stores the providers without calling any of them.
   */
  public ProfileV3Vm_Factory(Provider<LocalProfileRepository> localRepoProvider,
      Provider<UserRepository> userRepoProvider, Provider<AuthRepository> authRepoProvider,
      Provider<PaymentUseCase> paymentUseCaseProvider,
      Provider<IGlobalConfigManager> globalConfigManagerProvider,
      Provider<LocalStorageRepository> storageRepoProvider,
      Provider<NovelPlayerController> novelControllerProvider) {
    this.localRepoProvider = localRepoProvider;
    this.userRepoProvider = userRepoProvider;
    this.authRepoProvider = authRepoProvider;
    this.paymentUseCaseProvider = paymentUseCaseProvider;
    this.globalConfigManagerProvider = globalConfigManagerProvider;
    this.storageRepoProvider = storageRepoProvider;
    this.novelControllerProvider = novelControllerProvider;
  }

  @Override
  public ProfileV3Vm get() {
    // Every call builds a fresh ProfileV3Vm. Whether the seven dependencies are shared across
    // instances depends on each provider's binding, not on this factory.
    return newInstance(localRepoProvider.get(), userRepoProvider.get(), authRepoProvider.get(), paymentUseCaseProvider.get(), globalConfigManagerProvider.get(), storageRepoProvider.get(), novelControllerProvider.get());
  }

  public static ProfileV3Vm_Factory create(
      javax.inject.Provider<LocalProfileRepository> localRepoProvider,
      javax.inject.Provider<UserRepository> userRepoProvider,
      javax.inject.Provider<AuthRepository> authRepoProvider,
      javax.inject.Provider<PaymentUseCase> paymentUseCaseProvider,
      javax.inject.Provider<IGlobalConfigManager> globalConfigManagerProvider,
      javax.inject.Provider<LocalStorageRepository> storageRepoProvider,
      javax.inject.Provider<NovelPlayerController> novelControllerProvider) {
    // Wraps each javax.inject provider into a Dagger Provider, keeping the constructor's argument
    // order so each wrapped provider lands in the matching field.
    return new ProfileV3Vm_Factory(Providers.asDaggerProvider(localRepoProvider), Providers.asDaggerProvider(userRepoProvider), Providers.asDaggerProvider(authRepoProvider), Providers.asDaggerProvider(paymentUseCaseProvider), Providers.asDaggerProvider(globalConfigManagerProvider), Providers.asDaggerProvider(storageRepoProvider), Providers.asDaggerProvider(novelControllerProvider));
  }

  public static ProfileV3Vm_Factory create(Provider<LocalProfileRepository> localRepoProvider,
      Provider<UserRepository> userRepoProvider, Provider<AuthRepository> authRepoProvider,
      Provider<PaymentUseCase> paymentUseCaseProvider,
      Provider<IGlobalConfigManager> globalConfigManagerProvider,
      Provider<LocalStorageRepository> storageRepoProvider,
      Provider<NovelPlayerController> novelControllerProvider) {
    // Overload for callers that already hold Dagger providers; they are stored as given.
    return new ProfileV3Vm_Factory(localRepoProvider, userRepoProvider, authRepoProvider, paymentUseCaseProvider, globalConfigManagerProvider, storageRepoProvider, novelControllerProvider);
  }

  public static ProfileV3Vm newInstance(LocalProfileRepository localRepo, UserRepository userRepo,
      AuthRepository authRepo, PaymentUseCase paymentUseCase,
      IGlobalConfigManager globalConfigManager, LocalStorageRepository storageRepo,
      NovelPlayerController novelController) {
    // Adding, removing or reordering a ProfileV3Vm constructor parameter requires matching changes
    // here, in the fields, in this factory's constructor, in get() and in both create overloads.
    return new ProfileV3Vm(localRepo, userRepo, authRepo, paymentUseCase, globalConfigManager, storageRepo, novelController);
  }
}
