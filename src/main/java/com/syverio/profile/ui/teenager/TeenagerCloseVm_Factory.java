/*
 * Builds TeenagerCloseVm instances for Dagger. Each get call takes a UserRepository from the
 * stored provider and passes it to newInstance, which runs the constructor, so every call yields a
 * new view model. The javax.inject create overload wraps its argument with
 * Providers.asDaggerProvider before storing it.
 */
package com.syverio.profile.ui.teenager;

import com.syverio.data.repo.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class TeenagerCloseVm_Factory implements Factory<TeenagerCloseVm> {
  /**
   * This provider is read on every get call, not once when the factory is built.
   */
  private final Provider<UserRepository> userRepoProvider;

  public TeenagerCloseVm_Factory(Provider<UserRepository> userRepoProvider) {
    this.userRepoProvider = userRepoProvider;
  }

  @Override
  public TeenagerCloseVm get() {
    return newInstance(userRepoProvider.get());
  }

  public static TeenagerCloseVm_Factory create(
      javax.inject.Provider<UserRepository> userRepoProvider) {
    return new TeenagerCloseVm_Factory(Providers.asDaggerProvider(userRepoProvider));
  }

  public static TeenagerCloseVm_Factory create(Provider<UserRepository> userRepoProvider) {
    return new TeenagerCloseVm_Factory(userRepoProvider);
  }

  public static TeenagerCloseVm newInstance(UserRepository userRepo) {
    return new TeenagerCloseVm(userRepo);
  }
}
