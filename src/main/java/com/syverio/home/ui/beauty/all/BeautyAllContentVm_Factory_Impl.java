/*
 * Adapts BeautyAllContentVm_Factory to the view model's Factory interface: create forwards the
 * ChannelResp to delegateFactory.get, which supplies the three repositories. Both static methods
 * wrap a new adapter in an InstanceFactory that keeps returning that one adapter. They differ only
 * in whether a javax or a dagger Provider is returned.
 */
package com.syverio.home.ui.beauty.all;

import com.syverio.model.common.ChannelResp;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class BeautyAllContentVm_Factory_Impl implements BeautyAllContentVm.Factory {
  private final BeautyAllContentVm_Factory delegateFactory;

  BeautyAllContentVm_Factory_Impl(BeautyAllContentVm_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public BeautyAllContentVm create(ChannelResp param) {
    return delegateFactory.get(param);
  }

  public static Provider<BeautyAllContentVm.Factory> create(
      BeautyAllContentVm_Factory delegateFactory) {
    return InstanceFactory.create(new BeautyAllContentVm_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<BeautyAllContentVm.Factory> createFactoryProvider(
      BeautyAllContentVm_Factory delegateFactory) {
    return InstanceFactory.create(new BeautyAllContentVm_Factory_Impl(delegateFactory));
  }
}
