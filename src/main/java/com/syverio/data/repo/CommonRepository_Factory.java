/*
 * Builds CommonRepository objects from a CommonApiService provider and a GlobalConfigManager
 * provider. The factory only stores the two providers. Each get resolves them in that order and
 * hands the results to newInstance, the only place in this class that calls the constructor. A
 * change to the repository's constructor parameters therefore needs matching changes in
 * newInstance, get and both create overloads.
 */
package com.syverio.data.repo;

import com.syverio.data.api.CommonApiService;
import com.syverio.datastore.global.GlobalConfigManager;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class CommonRepository_Factory implements Factory<CommonRepository> {
  private final Provider<CommonApiService> commonServiceProvider;

  private final Provider<GlobalConfigManager> globalConfigManagerProvider;

  public CommonRepository_Factory(Provider<CommonApiService> commonServiceProvider,
      Provider<GlobalConfigManager> globalConfigManagerProvider) {
    this.commonServiceProvider = commonServiceProvider;
    this.globalConfigManagerProvider = globalConfigManagerProvider;
  }

  @Override
  public CommonRepository get() {
    return newInstance(commonServiceProvider.get(), globalConfigManagerProvider.get());
  }

  public static CommonRepository_Factory create(Provider<CommonApiService> commonServiceProvider,
      Provider<GlobalConfigManager> globalConfigManagerProvider) {
    return new CommonRepository_Factory(commonServiceProvider, globalConfigManagerProvider);
  }

  /**
   * Each javax.inject provider is wrapped via Providers.asDaggerProvider before it reaches the
   * constructor.
   */
  public static CommonRepository_Factory create(
      javax.inject.Provider<CommonApiService> commonServiceProvider,
      javax.inject.Provider<GlobalConfigManager> globalConfigManagerProvider) {
    return new CommonRepository_Factory(Providers.asDaggerProvider(commonServiceProvider), Providers.asDaggerProvider(globalConfigManagerProvider));
  }

  /**
   * Builds a repository from dependencies that are already resolved, bypassing both providers.
   */
  public static CommonRepository newInstance(CommonApiService commonService,
      GlobalConfigManager globalConfigManager) {
    return new CommonRepository(commonService, globalConfigManager);
  }
}
