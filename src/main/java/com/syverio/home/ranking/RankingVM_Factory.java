/*
 * Builds a new RankingVM on each get() call from the CommonRepository the stored provider returns.
 * Callers can pass either a javax.inject provider, which is wrapped first, or a Dagger provider.
 */
package com.syverio.home.ranking;

import com.syverio.data.repo.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class RankingVM_Factory implements Factory<RankingVM> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  public RankingVM_Factory(Provider<CommonRepository> commonRepositoryProvider) {
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  @Override
  public RankingVM get() {
    return newInstance(commonRepositoryProvider.get());
  }

  public static RankingVM_Factory create(
      javax.inject.Provider<CommonRepository> commonRepositoryProvider) {
    // The javax.inject provider is adapted here so that the field type stays the Dagger Provider.
    return new RankingVM_Factory(Providers.asDaggerProvider(commonRepositoryProvider));
  }

  public static RankingVM_Factory create(Provider<CommonRepository> commonRepositoryProvider) {
    return new RankingVM_Factory(commonRepositoryProvider);
  }

  public static RankingVM newInstance(CommonRepository commonRepository) {
    return new RankingVM(commonRepository);
  }
}
