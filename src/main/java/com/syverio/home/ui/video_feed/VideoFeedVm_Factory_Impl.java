/*
 * Adapts VideoFeedVm_Factory to the VideoFeedVm.Factory interface, so code holding only that
 * interface gets view models through delegateFactory.get(post). Both static methods wrap one new
 * adapter in an InstanceFactory, so the returned provider hands back that same adapter on each
 * get.
 */
package com.syverio.home.ui.video_feed;

import com.syverio.model.common.ChannelResp;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class VideoFeedVm_Factory_Impl implements VideoFeedVm.Factory {
  private final VideoFeedVm_Factory delegateFactory;

  VideoFeedVm_Factory_Impl(VideoFeedVm_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public VideoFeedVm create(ChannelResp post) {
    return delegateFactory.get(post);
  }

  public static Provider<VideoFeedVm.Factory> create(VideoFeedVm_Factory delegateFactory) {
    return InstanceFactory.create(new VideoFeedVm_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<VideoFeedVm.Factory> createFactoryProvider(
      VideoFeedVm_Factory delegateFactory) {
    return InstanceFactory.create(new VideoFeedVm_Factory_Impl(delegateFactory));
  }
}
