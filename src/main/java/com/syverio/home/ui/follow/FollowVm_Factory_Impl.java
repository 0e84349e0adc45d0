/*
 * Adapts FollowVm_Factory to the FollowVm.Factory interface, so callers pass a ChannelResp and get
 * back a FollowVm. Both static methods wrap a new adapter in InstanceFactory, which returns a
 * provider that keeps handing back that single adapter. The two methods differ only in the
 * provider type they declare.
 */
package com.syverio.home.ui.follow;

import com.syverio.model.common.ChannelResp;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class FollowVm_Factory_Impl implements FollowVm.Factory {
  private final FollowVm_Factory delegateFactory;

  FollowVm_Factory_Impl(FollowVm_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public FollowVm create(ChannelResp channelResp) {
    return delegateFactory.get(channelResp);
  }

  public static Provider<FollowVm.Factory> create(FollowVm_Factory delegateFactory) {
    return InstanceFactory.create(new FollowVm_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<FollowVm.Factory> createFactoryProvider(
      FollowVm_Factory delegateFactory) {
    return InstanceFactory.create(new FollowVm_Factory_Impl(delegateFactory));
  }
}
