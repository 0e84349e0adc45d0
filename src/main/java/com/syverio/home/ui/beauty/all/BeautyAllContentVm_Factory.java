/*
 * Builds BeautyAllContentVm instances by combining a ChannelResp supplied by the caller with three
 * repositories drawn from injected providers: common, local profile and user. Control runs from
 * get to newInstance to the constructor. The repository order in newInstance must match the
 * constructor's parameter order, so reordering one side alone would pass the wrong arguments or
 * fail to compile.
 */
package com.syverio.home.ui.beauty.all;

import com.syverio.data.localrepo.LocalProfileRepository;
import com.syverio.data.repo.CommonRepository;
import com.syverio.data.repo.UserRepository;
import com.syverio.model.common.ChannelResp;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class BeautyAllContentVm_Factory {
  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<LocalProfileRepository> localRepoProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public BeautyAllContentVm_Factory(Provider<CommonRepository> commonRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.commonRepositoryProvider = commonRepositoryProvider;
    this.localRepoProvider = localRepoProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * Queries all three providers on each call, in the order common, local, user. Whether they hand
   * back shared or new repositories depends on how each is bound.
   */
  public BeautyAllContentVm get(ChannelResp resp) {
    return newInstance(resp, commonRepositoryProvider.get(), localRepoProvider.get(), userRepositoryProvider.get());
  }

  /**
   * Wraps each javax.inject.Provider with Providers.asDaggerProvider, so the fields always hold
   * dagger Provider types. The overload below passes dagger providers through unchanged.
   */
  public static BeautyAllContentVm_Factory create(
      javax.inject.Provider<CommonRepository> commonRepositoryProvider,
      javax.inject.Provider<LocalProfileRepository> localRepoProvider,
      javax.inject.Provider<UserRepository> userRepositoryProvider) {
    return new BeautyAllContentVm_Factory(Providers.asDaggerProvider(commonRepositoryProvider), Providers.asDaggerProvider(localRepoProvider), Providers.asDaggerProvider(userRepositoryProvider));
  }

  public static BeautyAllContentVm_Factory create(
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new BeautyAllContentVm_Factory(commonRepositoryProvider, localRepoProvider, userRepositoryProvider);
  }

  /**
   * Static and free of provider state, so it can also be called directly with ready-made
   * repositories.
   */
  public static BeautyAllContentVm newInstance(ChannelResp param,
      CommonRepository commonRepository, LocalProfileRepository localRepo,
      UserRepository userRepository) {
    return new BeautyAllContentVm(param, commonRepository, localRepo, userRepository);
  }
}
