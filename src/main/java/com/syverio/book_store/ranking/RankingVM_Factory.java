/*
 * Creates RankingVM instances for Dagger, each built from a CommonRepository taken from the stored
 * provider when get() is called rather than when the factory is made. The two create overloads
 * differ only in whether a javax.inject provider is first wrapped as a Dagger provider.
 */
package com.syverio.book_store.ranking;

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
    return new RankingVM_Factory(Providers.asDaggerProvider(commonRepositoryProvider));
  }

  public static RankingVM_Factory create(Provider<CommonRepository> commonRepositoryProvider) {
    return new RankingVM_Factory(commonRepositoryProvider);
  }

  /**
   * Used by get(), and usable directly by callers that already hold a repository.
   */
  public static RankingVM newInstance(CommonRepository commonRepository) {
    return new RankingVM(commonRepository);
  }
}
