/*
 * Builds CollectionContentVm for Dagger. get() pulls a UserRepository from the stored provider and
 * hands it to the constructor through newInstance(). Each create() call makes a new factory, and
 * the javax.inject overload first adapts its provider with Providers.asDaggerProvider.
 */
package com.syverio.profile.ui.collect.collection;

import com.syverio.data.repo.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class CollectionContentVm_Factory implements Factory<CollectionContentVm> {
  private final Provider<UserRepository> userRepositoryProvider;

  public CollectionContentVm_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public CollectionContentVm get() {
    return newInstance(userRepositoryProvider.get());
  }

  public static CollectionContentVm_Factory create(
      javax.inject.Provider<UserRepository> userRepositoryProvider) {
    // Adapting the provider here lets both overloads share one constructor, which takes only
    // Dagger's Provider type.
    return new CollectionContentVm_Factory(Providers.asDaggerProvider(userRepositoryProvider));
  }

  public static CollectionContentVm_Factory create(
      Provider<UserRepository> userRepositoryProvider) {
    return new CollectionContentVm_Factory(userRepositoryProvider);
  }

  public static CollectionContentVm newInstance(UserRepository userRepository) {
    return new CollectionContentVm(userRepository);
  }
}
