/*
 * Builds a FavoriteVideoVm for injection from a provider of UserRepository: get() asks the
 * provider for a repository and passes it to newInstance, so each call makes a new view model.
 */
package com.syverio.profile.ui.collect.video;

import com.syverio.data.repo.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class FavoriteVideoVm_Factory implements Factory<FavoriteVideoVm> {
  private final Provider<UserRepository> userRepositoryProvider;

  public FavoriteVideoVm_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public FavoriteVideoVm get() {
    // The repository is fetched per call rather than kept, so the provider decides whether calls
    // share one instance.
    return newInstance(userRepositoryProvider.get());
  }

  /**
   * Wraps the javax.inject provider in Dagger's Provider type so both overloads reach the same
   * constructor.
   */
  public static FavoriteVideoVm_Factory create(
      javax.inject.Provider<UserRepository> userRepositoryProvider) {
    return new FavoriteVideoVm_Factory(Providers.asDaggerProvider(userRepositoryProvider));
  }

  public static FavoriteVideoVm_Factory create(Provider<UserRepository> userRepositoryProvider) {
    return new FavoriteVideoVm_Factory(userRepositoryProvider);
  }

  public static FavoriteVideoVm newInstance(UserRepository userRepository) {
    return new FavoriteVideoVm(userRepository);
  }
}
