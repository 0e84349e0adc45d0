/*
 * Supplies VideoRepository objects from a VideoApiService provider, resolving it only when get is
 * called.
 */
package com.syverio.data.repo;

import com.syverio.data.api.VideoApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class VideoRepository_Factory implements Factory<VideoRepository> {
  private final Provider<VideoApiService> videoApiServiceProvider;

  public VideoRepository_Factory(Provider<VideoApiService> videoApiServiceProvider) {
    this.videoApiServiceProvider = videoApiServiceProvider;
  }

  /**
   * A new repository is created on every call; whether the API service is shared depends on the
   * provider passed in.
   */
  @Override
  public VideoRepository get() {
    return newInstance(videoApiServiceProvider.get());
  }

  public static VideoRepository_Factory create(
      Provider<VideoApiService> videoApiServiceProvider) {
    return new VideoRepository_Factory(videoApiServiceProvider);
  }

  /**
   * javax.inject overload; the provider is wrapped with Providers.asDaggerProvider, so both create
   * paths reach the same constructor.
   */
  public static VideoRepository_Factory create(
      javax.inject.Provider<VideoApiService> videoApiServiceProvider) {
    return new VideoRepository_Factory(Providers.asDaggerProvider(videoApiServiceProvider));
  }

  public static VideoRepository newInstance(VideoApiService videoApiService) {
    return new VideoRepository(videoApiService);
  }
}
