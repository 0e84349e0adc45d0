/*
 * Creates LikedImageVm objects for Dagger from one UserRepository provider. Either create overload
 * returns a factory holding a Dagger Provider. Each get() call pulls a repository from that
 * provider and hands it to newInstance, which is the only place the constructor runs.
 */
package com.syverio.profile.ui.liked.image;

import com.syverio.data.repo.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class LikedImageVm_Factory implements Factory<LikedImageVm> {
  private final Provider<UserRepository> userRepositoryProvider;

  public LikedImageVm_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public LikedImageVm get() {
    return newInstance(userRepositoryProvider.get());
  }

  public static LikedImageVm_Factory create(
      javax.inject.Provider<UserRepository> userRepositoryProvider) {
    // Adapts the javax.inject provider to Dagger's Provider type.
    return new LikedImageVm_Factory(Providers.asDaggerProvider(userRepositoryProvider));
  }

  public static LikedImageVm_Factory create(Provider<UserRepository> userRepositoryProvider) {
    return new LikedImageVm_Factory(userRepositoryProvider);
  }

  public static LikedImageVm newInstance(UserRepository userRepository) {
    return new LikedImageVm(userRepository);
  }
}
