/*
 * Creates LikedVideoVm objects for Dagger from one UserRepository provider. Either create overload
 * returns a factory holding a Dagger Provider. Each get() call pulls a repository from that
 * provider and hands it to newInstance, which is the only place the constructor runs.
 */
package com.syverio.profile.ui.liked.video;

import com.syverio.data.repo.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class LikedVideoVm_Factory implements Factory<LikedVideoVm> {
  private final Provider<UserRepository> userRepositoryProvider;

  public LikedVideoVm_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public LikedVideoVm get() {
    return newInstance(userRepositoryProvider.get());
  }

  public static LikedVideoVm_Factory create(
      javax.inject.Provider<UserRepository> userRepositoryProvider) {
    // Adapts the javax.inject provider to Dagger's Provider type.
    return new LikedVideoVm_Factory(Providers.asDaggerProvider(userRepositoryProvider));
  }

  public static LikedVideoVm_Factory create(Provider<UserRepository> userRepositoryProvider) {
    return new LikedVideoVm_Factory(userRepositoryProvider);
  }

  public static LikedVideoVm newInstance(UserRepository userRepository) {
    return new LikedVideoVm(userRepository);
  }
}
