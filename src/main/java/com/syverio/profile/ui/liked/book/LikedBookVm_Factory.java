/*
 * Creates LikedBookVm objects for Dagger from one UserRepository provider. Either create overload
 * returns a factory holding a Dagger Provider. Each get() call pulls a repository from that
 * provider and hands it to newInstance, which is the only place the constructor runs.
 */
package com.syverio.profile.ui.liked.book;

import com.syverio.data.repo.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class LikedBookVm_Factory implements Factory<LikedBookVm> {
  private final Provider<UserRepository> userRepositoryProvider;

  public LikedBookVm_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public LikedBookVm get() {
    return newInstance(userRepositoryProvider.get());
  }

  public static LikedBookVm_Factory create(
      javax.inject.Provider<UserRepository> userRepositoryProvider) {
    // Adapts the javax.inject provider to Dagger's Provider type.
    return new LikedBookVm_Factory(Providers.asDaggerProvider(userRepositoryProvider));
  }

  public static LikedBookVm_Factory create(Provider<UserRepository> userRepositoryProvider) {
    return new LikedBookVm_Factory(userRepositoryProvider);
  }

  public static LikedBookVm newInstance(UserRepository userRepository) {
    return new LikedBookVm(userRepository);
  }
}
