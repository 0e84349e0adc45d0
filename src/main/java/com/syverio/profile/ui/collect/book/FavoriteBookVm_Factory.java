/*
 * Builds FavoriteBookVm for Dagger, passing each new view model a UserRepository taken from the
 * stored provider. Each create() overload returns a fresh factory, and the javax.inject overload
 * first converts its provider with Providers.asDaggerProvider.
 */
package com.syverio.profile.ui.collect.book;

import com.syverio.data.repo.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class FavoriteBookVm_Factory implements Factory<FavoriteBookVm> {
  private final Provider<UserRepository> userRepositoryProvider;

  public FavoriteBookVm_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public FavoriteBookVm get() {
    // The provider is asked again on every get(), so the scope of that binding decides whether
    // view models share a repository.
    return newInstance(userRepositoryProvider.get());
  }

  public static FavoriteBookVm_Factory create(
      javax.inject.Provider<UserRepository> userRepositoryProvider) {
    return new FavoriteBookVm_Factory(Providers.asDaggerProvider(userRepositoryProvider));
  }

  public static FavoriteBookVm_Factory create(Provider<UserRepository> userRepositoryProvider) {
    return new FavoriteBookVm_Factory(userRepositoryProvider);
  }

  public static FavoriteBookVm newInstance(UserRepository userRepository) {
    return new FavoriteBookVm(userRepository);
  }
}
