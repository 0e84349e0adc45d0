/*
 * Builds TeenagerStep3Vm instances for Dagger. Each get call takes a UserRepository from the
 * stored provider and passes it to newInstance, which calls the constructor, so every call returns
 * a new view model. The javax.inject create overload first wraps its argument with
 * Providers.asDaggerProvider.
 */
package com.syverio.profile.ui.teenager;

import com.syverio.data.repo.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class TeenagerStep3Vm_Factory implements Factory<TeenagerStep3Vm> {
  /**
   * This provider is read again on every get call.
   */
  private final Provider<UserRepository> userRepoProvider;

  public TeenagerStep3Vm_Factory(Provider<UserRepository> userRepoProvider) {
    this.userRepoProvider = userRepoProvider;
  }

  @Override
  public TeenagerStep3Vm get() {
    return newInstance(userRepoProvider.get());
  }

  public static TeenagerStep3Vm_Factory create(
      javax.inject.Provider<UserRepository> userRepoProvider) {
    return new TeenagerStep3Vm_Factory(Providers.asDaggerProvider(userRepoProvider));
  }

  public static TeenagerStep3Vm_Factory create(Provider<UserRepository> userRepoProvider) {
    return new TeenagerStep3Vm_Factory(userRepoProvider);
  }

  public static TeenagerStep3Vm newInstance(UserRepository userRepo) {
    return new TeenagerStep3Vm(userRepo);
  }
}
