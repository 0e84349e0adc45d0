/*
 * Implements UserFollowContentVm.Factory by forwarding create(userId) to a
 * UserFollowContentVm_Factory. It also wraps that implementation in a provider so the Factory
 * interface can be injected.
 */
package com.syverio.profile.ui.follow.follow;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class UserFollowContentVm_Factory_Impl implements UserFollowContentVm.Factory {
  private final UserFollowContentVm_Factory delegateFactory;

  UserFollowContentVm_Factory_Impl(UserFollowContentVm_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public UserFollowContentVm create(String userId) {
    return delegateFactory.get(userId);
  }

  /**
   * Both overloads wrap one new implementation in an InstanceFactory, so every get() on the
   * returned provider yields that same Factory object. The overloads differ only in the provider
   * type they declare.
   */
  public static Provider<UserFollowContentVm.Factory> create(
      UserFollowContentVm_Factory delegateFactory) {
    return InstanceFactory.create(new UserFollowContentVm_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<UserFollowContentVm.Factory> createFactoryProvider(
      UserFollowContentVm_Factory delegateFactory) {
    return InstanceFactory.create(new UserFollowContentVm_Factory_Impl(delegateFactory));
  }
}
