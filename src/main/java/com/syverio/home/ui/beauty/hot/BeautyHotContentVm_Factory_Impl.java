/*
 * Adapts BeautyHotContentVm_Factory to the view model's Factory interface: create passes the
 * ChannelResp to delegateFactory.get, which adds both repositories. Each static method wraps a new
 * adapter in an InstanceFactory that returns that one adapter on every get. They differ only in
 * the declared Provider type of the result.
 */
package com.syverio.home.ui.beauty.hot;

import com.syverio.model.common.ChannelResp;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class BeautyHotContentVm_Factory_Impl implements BeautyHotContentVm.Factory {
  private final BeautyHotContentVm_Factory delegateFactory;

  BeautyHotContentVm_Factory_Impl(BeautyHotContentVm_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public BeautyHotContentVm create(ChannelResp param) {
    return delegateFactory.get(param);
  }

  public static Provider<BeautyHotContentVm.Factory> create(
      BeautyHotContentVm_Factory delegateFactory) {
    return InstanceFactory.create(new BeautyHotContentVm_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<BeautyHotContentVm.Factory> createFactoryProvider(
      BeautyHotContentVm_Factory delegateFactory) {
    return InstanceFactory.create(new BeautyHotContentVm_Factory_Impl(delegateFactory));
  }
}
