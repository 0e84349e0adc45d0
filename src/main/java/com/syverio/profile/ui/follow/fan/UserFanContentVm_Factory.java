/*
 * Holds the injected UserRepository provider for UserFanContentVm, while the userId comes from the
 * caller at call time. get combines that userId with a repository taken from the provider. This
 * class does not implement Factory, since its get needs an argument; UserFanContentVm_Factory_Impl
 * wraps it instead.
 */
package com.syverio.profile.ui.follow.fan;

import com.syverio.data.repo.UserRepository;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class UserFanContentVm_Factory {
  private final Provider<UserRepository> userRepositoryProvider;

  public UserFanContentVm_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public UserFanContentVm get(String userId) {
    return newInstance(userId, userRepositoryProvider.get());
  }

  public static UserFanContentVm_Factory create(
      javax.inject.Provider<UserRepository> userRepositoryProvider) {
    return new UserFanContentVm_Factory(Providers.asDaggerProvider(userRepositoryProvider));
  }

  public static UserFanContentVm_Factory create(
      Provider<UserRepository> userRepositoryProvider) {
    return new UserFanContentVm_Factory(userRepositoryProvider);
  }

  public static UserFanContentVm newInstance(String userId, UserRepository userRepo) {
    return new UserFanContentVm(userId, userRepo);
  }
}
