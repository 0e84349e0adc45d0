/*
 * Builds UserRepository objects from a UserApiService provider and a LocalProfileRepository
 * provider. The local repository is resolved on each get, and its constructor, as
 * LocalProfileRepository_Factory shows, takes a UserDao and a token manager, so building one
 * UserRepository can trigger further resolution.
 */
package com.syverio.data.repo;

import com.syverio.data.api.UserApiService;
import com.syverio.data.localrepo.LocalProfileRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class UserRepository_Factory implements Factory<UserRepository> {
  private final Provider<UserApiService> userApiServiceProvider;

  private final Provider<LocalProfileRepository> localRepoProvider;

  public UserRepository_Factory(Provider<UserApiService> userApiServiceProvider,
      Provider<LocalProfileRepository> localRepoProvider) {
    this.userApiServiceProvider = userApiServiceProvider;
    this.localRepoProvider = localRepoProvider;
  }

  /**
   * The API service is resolved before the local repository, and each call returns a new
   * UserRepository.
   */
  @Override
  public UserRepository get() {
    return newInstance(userApiServiceProvider.get(), localRepoProvider.get());
  }

  public static UserRepository_Factory create(Provider<UserApiService> userApiServiceProvider,
      Provider<LocalProfileRepository> localRepoProvider) {
    return new UserRepository_Factory(userApiServiceProvider, localRepoProvider);
  }

  /**
   * Wraps both javax.inject providers into Dagger providers before constructing the factory.
   */
  public static UserRepository_Factory create(
      javax.inject.Provider<UserApiService> userApiServiceProvider,
      javax.inject.Provider<LocalProfileRepository> localRepoProvider) {
    return new UserRepository_Factory(Providers.asDaggerProvider(userApiServiceProvider), Providers.asDaggerProvider(localRepoProvider));
  }

  public static UserRepository newInstance(UserApiService userApiService,
      LocalProfileRepository localRepo) {
    return new UserRepository(userApiService, localRepo);
  }
}
