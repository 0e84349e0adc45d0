/*
 * Adapts BeautyContentVm_Factory to the view model's own Factory interface: create hands the
 * ChannelResp to delegateFactory.get, which adds the repository. Both static methods wrap a new
 * adapter in an InstanceFactory, so each lookup on that provider returns the same adapter. The two
 * methods differ only in the Provider type they return.
 */
package com.syverio.home.ui.beauty;

import com.syverio.model.common.ChannelResp;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class BeautyContentVm_Factory_Impl implements BeautyContentVm.Factory {
  private final BeautyContentVm_Factory delegateFactory;

  BeautyContentVm_Factory_Impl(BeautyContentVm_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public BeautyContentVm create(ChannelResp param) {
    return delegateFactory.get(param);
  }

  public static Provider<BeautyContentVm.Factory> create(BeautyContentVm_Factory delegateFactory) {
    return InstanceFactory.create(new BeautyContentVm_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<BeautyContentVm.Factory> createFactoryProvider(
      BeautyContentVm_Factory delegateFactory) {
    return InstanceFactory.create(new BeautyContentVm_Factory_Impl(delegateFactory));
  }
}
