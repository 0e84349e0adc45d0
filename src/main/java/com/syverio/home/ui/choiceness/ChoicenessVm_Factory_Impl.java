/*
 * Adapts ChoicenessVm_Factory to the ChoicenessVm.Factory interface, so a caller passes only the
 * ChannelResp and the delegate supplies the PostRepository. Both static methods wrap a single new
 * adapter in InstanceFactory, whose provider returns that same adapter on every get.
 */
package com.syverio.home.ui.choiceness;

import com.syverio.model.common.ChannelResp;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class ChoicenessVm_Factory_Impl implements ChoicenessVm.Factory {
  private final ChoicenessVm_Factory delegateFactory;

  ChoicenessVm_Factory_Impl(ChoicenessVm_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ChoicenessVm create(ChannelResp args) {
    return delegateFactory.get(args);
  }

  public static Provider<ChoicenessVm.Factory> create(ChoicenessVm_Factory delegateFactory) {
    return InstanceFactory.create(new ChoicenessVm_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ChoicenessVm.Factory> createFactoryProvider(
      ChoicenessVm_Factory delegateFactory) {
    return InstanceFactory.create(new ChoicenessVm_Factory_Impl(delegateFactory));
  }
}
