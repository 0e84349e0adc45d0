/*
 * Builds UserFollowVm instances by taking a UserRepository from its provider on each get call and
 * passing it to newInstance, the shared construction path. The create overloads accept
 * javax.inject or Dagger providers, and adapt the javax.inject one with
 * Providers.asDaggerProvider.
 */
package com.syverio.profile.ui.follow;

import com.syverio.data.repo.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class UserFollowVm_Factory implements Factory<UserFollowVm> {
  private final Provider<UserRepository> userRepositoryProvider;

  public UserFollowVm_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public UserFollowVm get() {
    // Each call builds a fresh view model. Whether the repository is shared depends on the
    // provider's scope.
    return newInstance(userRepositoryProvider.get());
  }

  public static UserFollowVm_Factory create(
      javax.inject.Provider<UserRepository> userRepositoryProvider) {
    return new UserFollowVm_Factory(Providers.asDaggerProvider(userRepositoryProvider));
  }

  public static UserFollowVm_Factory create(Provider<UserRepository> userRepositoryProvider) {
    return new UserFollowVm_Factory(userRepositoryProvider);
  }

  public static UserFollowVm newInstance(UserRepository userRepo) {
    return new UserFollowVm(userRepo);
  }
}
