/*
 * Builds MainVm instances for Dagger from five dependencies: the storage and profile repositories,
 * the global config manager, a token manager and a novel player controller. The constructor keeps
 * one provider for each dependency. Each get call asks every provider for a value and passes the
 * values to newInstance, which runs the MainVm constructor. Either create overload builds the
 * factory: one takes javax.inject providers and wraps them, the other takes Dagger providers
 * directly.
 */
package com.syverio.main.nav;

import com.example.myapp.core.data.DataStoreTokenManager;
import com.syverio.businessui.tts.NovelPlayerController;
import com.syverio.data.localrepo.LocalProfileRepository;
import com.syverio.data.localrepo.LocalStorageRepository;
import com.syverio.datastore.global.GlobalConfigManager;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class MainVm_Factory implements Factory<MainVm> {
  /**
   * The five provider fields are final and are set once in the constructor, and get reads them in
   * the order they are declared.
   */
  private final Provider<LocalStorageRepository> storageRepositoryProvider;

  private final Provider<GlobalConfigManager> globalConfigManagerProvider;

  private final Provider<LocalProfileRepository> localProfileRepositoryProvider;

  private final Provider<DataStoreTokenManager> tokenManagerProvider;

  private final Provider<NovelPlayerController> novelControllerProvider;

  public MainVm_Factory(Provider<LocalStorageRepository> storageRepositoryProvider,
      Provider<GlobalConfigManager> globalConfigManagerProvider,
      Provider<LocalProfileRepository> localProfileRepositoryProvider,
      Provider<DataStoreTokenManager> tokenManagerProvider,
      Provider<NovelPlayerController> novelControllerProvider) {
    this.storageRepositoryProvider = storageRepositoryProvider;
    this.globalConfigManagerProvider = globalConfigManagerProvider;
    this.localProfileRepositoryProvider = localProfileRepositoryProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.novelControllerProvider = novelControllerProvider;
  }

  @Override
  public MainVm get() {
    // The providers are called in the same order as MainVm's constructor parameters. Each call
    // queries all five providers again, so how much is shared between MainVm instances depends on
    // how those providers are scoped.
    return newInstance(storageRepositoryProvider.get(), globalConfigManagerProvider.get(), localProfileRepositoryProvider.get(), tokenManagerProvider.get(), novelControllerProvider.get());
  }

  /**
   * Adapts each javax.inject provider through Providers.asDaggerProvider before handing it to the
   * constructor, and keeps the argument order unchanged.
   */
  public static MainVm_Factory create(
      javax.inject.Provider<LocalStorageRepository> storageRepositoryProvider,
      javax.inject.Provider<GlobalConfigManager> globalConfigManagerProvider,
      javax.inject.Provider<LocalProfileRepository> localProfileRepositoryProvider,
      javax.inject.Provider<DataStoreTokenManager> tokenManagerProvider,
      javax.inject.Provider<NovelPlayerController> novelControllerProvider) {
    return new MainVm_Factory(Providers.asDaggerProvider(storageRepositoryProvider), Providers.asDaggerProvider(globalConfigManagerProvider), Providers.asDaggerProvider(localProfileRepositoryProvider), Providers.asDaggerProvider(tokenManagerProvider), Providers.asDaggerProvider(novelControllerProvider));
  }

  public static MainVm_Factory create(
      Provider<LocalStorageRepository> storageRepositoryProvider,
      Provider<GlobalConfigManager> globalConfigManagerProvider,
      Provider<LocalProfileRepository> localProfileRepositoryProvider,
      Provider<DataStoreTokenManager> tokenManagerProvider,
      Provider<NovelPlayerController> novelControllerProvider) {
    return new MainVm_Factory(storageRepositoryProvider, globalConfigManagerProvider, localProfileRepositoryProvider, tokenManagerProvider, novelControllerProvider);
  }

  /**
   * Constructs MainVm directly from ready dependencies, bypassing the providers, in the fixed
   * order storage, config, profile, token, then novel controller.
   */
  public static MainVm newInstance(LocalStorageRepository storageRepository,
      GlobalConfigManager globalConfigManager, LocalProfileRepository localProfileRepository,
      DataStoreTokenManager tokenManager, NovelPlayerController novelController) {
    return new MainVm(storageRepository, globalConfigManager, localProfileRepository, tokenManager, novelController);
  }
}
