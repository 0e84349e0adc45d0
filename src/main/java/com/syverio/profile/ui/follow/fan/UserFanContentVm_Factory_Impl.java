/*
 * Adapts UserFanContentVm_Factory to the UserFanContentVm.Factory interface, so a caller passes a
 * userId to create and gets a view model built with the injected repository. Both static methods
 * wrap one new adapter in an InstanceFactory. They return it as either a javax.inject or a Dagger
 * provider, and that provider hands out the same adapter on every call.
 */
package com.syverio.profile.ui.follow.fan;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class UserFanContentVm_Factory_Impl implements UserFanContentVm.Factory {
  private final UserFanContentVm_Factory delegateFactory;

  UserFanContentVm_Factory_Impl(UserFanContentVm_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public UserFanContentVm create(String userId) {
    return delegateFactory.get(userId);
  }

  public static Provider<UserFanContentVm.Factory> create(UserFanContentVm_Factory delegateFactory) {
    return InstanceFactory.create(new UserFanContentVm_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<UserFanContentVm.Factory> createFactoryProvider(
      UserFanContentVm_Factory delegateFactory) {
    return InstanceFactory.create(new UserFanContentVm_Factory_Impl(delegateFactory));
  }
}
