/*
 * Supplies KocPictureContentVm instances as a Dagger Factory. Each get pulls a UserRepository from
 * the stored provider and passes it to newInstance, which calls the constructor. Two create
 * overloads accept either a javax.inject or a Dagger provider, wrapping the former with
 * Providers.asDaggerProvider.
 */
package com.syverio.home.ui.profile.picture;

import com.syverio.data.repo.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class KocPictureContentVm_Factory implements Factory<KocPictureContentVm> {
  private final Provider<UserRepository> userRepositoryProvider;

  public KocPictureContentVm_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * Builds a fresh view model per call. Whether it shares its repository with others depends on
   * the provider.
   */
  @Override
  public KocPictureContentVm get() {
    return newInstance(userRepositoryProvider.get());
  }

  public static KocPictureContentVm_Factory create(
      javax.inject.Provider<UserRepository> userRepositoryProvider) {
    return new KocPictureContentVm_Factory(Providers.asDaggerProvider(userRepositoryProvider));
  }

  public static KocPictureContentVm_Factory create(
      Provider<UserRepository> userRepositoryProvider) {
    return new KocPictureContentVm_Factory(userRepositoryProvider);
  }

  public static KocPictureContentVm newInstance(UserRepository userRepository) {
    return new KocPictureContentVm(userRepository);
  }
}
