/*
 * Supplies KocProfileVm instances to Dagger as a Factory. get pulls a UserRepository and a
 * LocalProfileRepository from the stored providers and passes them to newInstance, which calls the
 * constructor. The create overloads build the factory from either javax.inject or Dagger
 * providers, adapting the former with Providers.asDaggerProvider.
 */
package com.syverio.home.ui.profile;

import com.syverio.data.localrepo.LocalProfileRepository;
import com.syverio.data.repo.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class KocProfileVm_Factory implements Factory<KocProfileVm> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<LocalProfileRepository> localRepoProvider;

  public KocProfileVm_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.localRepoProvider = localRepoProvider;
  }

  /**
   * Makes a new view model on every call, while repository sharing follows the providers' scoping.
   */
  @Override
  public KocProfileVm get() {
    return newInstance(userRepositoryProvider.get(), localRepoProvider.get());
  }

  public static KocProfileVm_Factory create(
      javax.inject.Provider<UserRepository> userRepositoryProvider,
      javax.inject.Provider<LocalProfileRepository> localRepoProvider) {
    return new KocProfileVm_Factory(Providers.asDaggerProvider(userRepositoryProvider), Providers.asDaggerProvider(localRepoProvider));
  }

  public static KocProfileVm_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider) {
    return new KocProfileVm_Factory(userRepositoryProvider, localRepoProvider);
  }

  public static KocProfileVm newInstance(UserRepository userRepository,
      LocalProfileRepository localRepo) {
    return new KocProfileVm(userRepository, localRepo);
  }
}
