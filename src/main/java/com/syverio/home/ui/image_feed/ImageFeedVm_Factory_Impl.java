/*
 * Implements ImageFeedVm.Factory by forwarding each create call, with its ChannelResp, to an
 * ImageFeedVm_Factory. Two static helpers wrap one such implementation in an InstanceFactory so it
 * can be injected as a provider.
 */
package com.syverio.home.ui.image_feed;

import com.syverio.model.common.ChannelResp;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class ImageFeedVm_Factory_Impl implements ImageFeedVm.Factory {
  private final ImageFeedVm_Factory delegateFactory;

  ImageFeedVm_Factory_Impl(ImageFeedVm_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ImageFeedVm create(ChannelResp channelResp) {
    return delegateFactory.get(channelResp);
  }

  /**
   * Both helpers build one implementation up front, and the returned provider hands out that same
   * object on every get.
   */
  public static Provider<ImageFeedVm.Factory> create(ImageFeedVm_Factory delegateFactory) {
    return InstanceFactory.create(new ImageFeedVm_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ImageFeedVm.Factory> createFactoryProvider(
      ImageFeedVm_Factory delegateFactory) {
    return InstanceFactory.create(new ImageFeedVm_Factory_Impl(delegateFactory));
  }
}
