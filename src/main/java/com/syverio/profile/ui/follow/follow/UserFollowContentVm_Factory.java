/*
 * Builds UserFollowContentVm objects from a userId given by the caller plus a UserRepository taken
 * from an injected provider. The assisted Factory implementation calls get(userId), and
 * newInstance does the construction.
 */
package com.syverio.profile.ui.follow.follow;

import com.syverio.data.repo.UserRepository;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class UserFollowContentVm_Factory {
  private final Provider<UserRepository> userRepositoryProvider;

  public UserFollowContentVm_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * Asks the provider for a repository on every call, so get("u1") and get("u2") each build their
   * own view model. userId is passed through unchecked.
   */
  public UserFollowContentVm get(String userId) {
    return newInstance(userId, userRepositoryProvider.get());
  }

  /**
   * Adapts the javax.inject provider with Providers.asDaggerProvider, so the constructor only
   * handles Dagger's provider type.
   */
  public static UserFollowContentVm_Factory create(
      javax.inject.Provider<UserRepository> userRepositoryProvider) {
    return new UserFollowContentVm_Factory(Providers.asDaggerProvider(userRepositoryProvider));
  }

  public static UserFollowContentVm_Factory create(
      Provider<UserRepository> userRepositoryProvider) {
    return new UserFollowContentVm_Factory(userRepositoryProvider);
  }

  public static UserFollowContentVm newInstance(String userId, UserRepository userRepository) {
    return new UserFollowContentVm(userId, userRepository);
  }
}
