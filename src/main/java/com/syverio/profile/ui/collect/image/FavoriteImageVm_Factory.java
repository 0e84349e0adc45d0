/*
 * Builds a FavoriteImageVm for injection from a provider of UserRepository: get() asks the
 * provider for a repository and passes it to newInstance, so each call makes a new view model.
 */
package com.syverio.profile.ui.collect.image;

import com.syverio.data.repo.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class FavoriteImageVm_Factory implements Factory<FavoriteImageVm> {
  private final Provider<UserRepository> userRepositoryProvider;

  public FavoriteImageVm_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public FavoriteImageVm get() {
    // The repository is fetched per call rather than kept, so the provider decides whether calls
    // share one instance.
    return newInstance(userRepositoryProvider.get());
  }

  /**
   * Wraps the javax.inject provider in Dagger's Provider type so both overloads reach the same
   * constructor.
   */
  public static FavoriteImageVm_Factory create(
      javax.inject.Provider<UserRepository> userRepositoryProvider) {
    return new FavoriteImageVm_Factory(Providers.asDaggerProvider(userRepositoryProvider));
  }

  public static FavoriteImageVm_Factory create(Provider<UserRepository> userRepositoryProvider) {
    return new FavoriteImageVm_Factory(userRepositoryProvider);
  }

  public static FavoriteImageVm newInstance(UserRepository userRepository) {
    return new FavoriteImageVm(userRepository);
  }
}
