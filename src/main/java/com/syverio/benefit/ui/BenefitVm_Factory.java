/*
 * Builds BenefitVm instances for Dagger from five providers: a local profile repository, a token
 * provider, a user repository, a data-store token manager and a novel player controller. The
 * constructor stores the providers. Each get() then pulls one value from every provider and passes
 * them to newInstance, which calls the BenefitVm constructor in that fixed order. The two create
 * overloads differ only in the provider type they accept.
 */
package com.syverio.benefit.ui;

import com.example.myapp.core.data.DataStoreTokenManager;
import com.syverio.businessui.tts.NovelPlayerController;
import com.syverio.data.localrepo.LocalProfileRepository;
import com.syverio.data.repo.UserRepository;
import com.syverio.model.token.ITokenProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class BenefitVm_Factory implements Factory<BenefitVm> {
  /**
   * All five provider fields are final and set once in the constructor. None is checked for null
   * here, so a null provider fails only when get() calls it.
   */
  private final Provider<LocalProfileRepository> localProfileRepoProvider;

  private final Provider<ITokenProvider> tokenProvider;

  private final Provider<UserRepository> userRepoProvider;

  private final Provider<DataStoreTokenManager> tokenManagerProvider;

  private final Provider<NovelPlayerController> novelControllerProvider;

  public BenefitVm_Factory(Provider<LocalProfileRepository> localProfileRepoProvider,
      Provider<ITokenProvider> tokenProvider, Provider<UserRepository> userRepoProvider,
      Provider<DataStoreTokenManager> tokenManagerProvider,
      Provider<NovelPlayerController> novelControllerProvider) {
    this.localProfileRepoProvider = localProfileRepoProvider;
    this.tokenProvider = tokenProvider;
    this.userRepoProvider = userRepoProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.novelControllerProvider = novelControllerProvider;
  }

  @Override
  public BenefitVm get() {
    // Each call resolves all five providers again and never caches the result, so every call
    // yields a new BenefitVm. Whether two view models share a dependency depends on how that
    // provider is scoped.
    return newInstance(localProfileRepoProvider.get(), tokenProvider.get(), userRepoProvider.get(), tokenManagerProvider.get(), novelControllerProvider.get());
  }

  /**
   * Takes javax.inject providers and wraps each with Providers.asDaggerProvider, so the
   * constructor receives dagger.internal.Provider values.
   */
  public static BenefitVm_Factory create(
      javax.inject.Provider<LocalProfileRepository> localProfileRepoProvider,
      javax.inject.Provider<ITokenProvider> tokenProvider,
      javax.inject.Provider<UserRepository> userRepoProvider,
      javax.inject.Provider<DataStoreTokenManager> tokenManagerProvider,
      javax.inject.Provider<NovelPlayerController> novelControllerProvider) {
    return new BenefitVm_Factory(Providers.asDaggerProvider(localProfileRepoProvider), Providers.asDaggerProvider(tokenProvider), Providers.asDaggerProvider(userRepoProvider), Providers.asDaggerProvider(tokenManagerProvider), Providers.asDaggerProvider(novelControllerProvider));
  }

  public static BenefitVm_Factory create(
      Provider<LocalProfileRepository> localProfileRepoProvider,
      Provider<ITokenProvider> tokenProvider, Provider<UserRepository> userRepoProvider,
      Provider<DataStoreTokenManager> tokenManagerProvider,
      Provider<NovelPlayerController> novelControllerProvider) {
    return new BenefitVm_Factory(localProfileRepoProvider, tokenProvider, userRepoProvider, tokenManagerProvider, novelControllerProvider);
  }

  /**
   * Builds the view model from dependencies that are already resolved, without going through any
   * provider. The argument order must match the BenefitVm constructor.
   */
  public static BenefitVm newInstance(LocalProfileRepository localProfileRepository,
      ITokenProvider tokenProvider, UserRepository userRepository,
      DataStoreTokenManager tokenManager, NovelPlayerController novelController) {
    return new BenefitVm(localProfileRepository, tokenProvider, userRepository, tokenManager, novelController);
  }
}
