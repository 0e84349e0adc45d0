/*
 * Builds ImageFeedVm instances that need a ChannelResp given at call time together with three
 * repositories taken from Dagger providers. The two static create overloads construct the factory
 * from either javax.inject or Dagger providers. get then pulls a value from each provider and
 * hands everything to newInstance, which calls the ImageFeedVm constructor directly.
 */
package com.syverio.home.ui.image_feed;

import com.syverio.data.localrepo.LocalStorageRepository;
import com.syverio.data.repo.CommonRepository;
import com.syverio.data.repo.VideoRepository;
import com.syverio.model.common.ChannelResp;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ImageFeedVm_Factory {
  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<LocalStorageRepository> storageRepositoryProvider;

  private final Provider<VideoRepository> videoRepositoryProvider;

  public ImageFeedVm_Factory(Provider<CommonRepository> commonRepositoryProvider,
      Provider<LocalStorageRepository> storageRepositoryProvider,
      Provider<VideoRepository> videoRepositoryProvider) {
    this.commonRepositoryProvider = commonRepositoryProvider;
    this.storageRepositoryProvider = storageRepositoryProvider;
    this.videoRepositoryProvider = videoRepositoryProvider;
  }

  /**
   * Each call queries all three providers again, so whether view models share a repository depends
   * on how those providers are scoped. channelResp is passed through unchecked.
   */
  public ImageFeedVm get(ChannelResp channelResp) {
    return newInstance(channelResp, commonRepositoryProvider.get(), storageRepositoryProvider.get(), videoRepositoryProvider.get());
  }

  /**
   * Adapts each javax.inject provider with Providers.asDaggerProvider, so callers holding either
   * provider type can build the factory.
   */
  public static ImageFeedVm_Factory create(
      javax.inject.Provider<CommonRepository> commonRepositoryProvider,
      javax.inject.Provider<LocalStorageRepository> storageRepositoryProvider,
      javax.inject.Provider<VideoRepository> videoRepositoryProvider) {
    return new ImageFeedVm_Factory(Providers.asDaggerProvider(commonRepositoryProvider), Providers.asDaggerProvider(storageRepositoryProvider), Providers.asDaggerProvider(videoRepositoryProvider));
  }

  public static ImageFeedVm_Factory create(
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<LocalStorageRepository> storageRepositoryProvider,
      Provider<VideoRepository> videoRepositoryProvider) {
    return new ImageFeedVm_Factory(commonRepositoryProvider, storageRepositoryProvider, videoRepositoryProvider);
  }

  /**
   * Argument order mirrors the ImageFeedVm constructor, so changing one means changing the other.
   */
  public static ImageFeedVm newInstance(ChannelResp channelResp, CommonRepository commonRepository,
      LocalStorageRepository storageRepository, VideoRepository videoRepository) {
    return new ImageFeedVm(channelResp, commonRepository, storageRepository, videoRepository);
  }
}
