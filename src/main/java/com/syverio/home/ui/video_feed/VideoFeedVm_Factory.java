/*
 * Builds VideoFeedVm instances from a caller-supplied ChannelResp plus three repositories:
 * CommonRepository, LocalStorageRepository and VideoRepository. Each repository is fetched from
 * its provider only when get runs, then passed with the ChannelResp to newInstance, the one caller
 * of the constructor. The create overloads accept either Dagger or javax.inject providers and
 * convert the latter first.
 */
package com.syverio.home.ui.video_feed;

import com.syverio.data.localrepo.LocalStorageRepository;
import com.syverio.data.repo.CommonRepository;
import com.syverio.data.repo.VideoRepository;
import com.syverio.model.common.ChannelResp;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class VideoFeedVm_Factory {
  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<LocalStorageRepository> storageRepositoryProvider;

  private final Provider<VideoRepository> videoRepositoryProvider;

  public VideoFeedVm_Factory(Provider<CommonRepository> commonRepositoryProvider,
      Provider<LocalStorageRepository> storageRepositoryProvider,
      Provider<VideoRepository> videoRepositoryProvider) {
    this.commonRepositoryProvider = commonRepositoryProvider;
    this.storageRepositoryProvider = storageRepositoryProvider;
    this.videoRepositoryProvider = videoRepositoryProvider;
  }

  /**
   * The providers are called left to right (common, storage, video). Each call may yield a fresh
   * or a shared repository, depending on how that provider is bound.
   */
  public VideoFeedVm get(ChannelResp post) {
    return newInstance(post, commonRepositoryProvider.get(), storageRepositoryProvider.get(), videoRepositoryProvider.get());
  }

  public static VideoFeedVm_Factory create(
      javax.inject.Provider<CommonRepository> commonRepositoryProvider,
      javax.inject.Provider<LocalStorageRepository> storageRepositoryProvider,
      javax.inject.Provider<VideoRepository> videoRepositoryProvider) {
    // Each javax.inject provider is adapted separately by Providers.asDaggerProvider, so all three
    // match the Dagger Provider type the constructor takes.
    return new VideoFeedVm_Factory(Providers.asDaggerProvider(commonRepositoryProvider), Providers.asDaggerProvider(storageRepositoryProvider), Providers.asDaggerProvider(videoRepositoryProvider));
  }

  public static VideoFeedVm_Factory create(Provider<CommonRepository> commonRepositoryProvider,
      Provider<LocalStorageRepository> storageRepositoryProvider,
      Provider<VideoRepository> videoRepositoryProvider) {
    return new VideoFeedVm_Factory(commonRepositoryProvider, storageRepositoryProvider, videoRepositoryProvider);
  }

  public static VideoFeedVm newInstance(ChannelResp post, CommonRepository commonRepository,
      LocalStorageRepository localStorageRepository, VideoRepository videoRepository) {
    return new VideoFeedVm(post, commonRepository, localStorageRepository, videoRepository);
  }
}
