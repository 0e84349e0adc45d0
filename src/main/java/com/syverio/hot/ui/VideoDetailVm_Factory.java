/*
 * Builds VideoDetailVm objects for Dagger from four providers: video, post, local storage and
 * local profile repositories. Either create overload builds the factory. Later, get() draws one
 * value per provider and passes the four to newInstance, which alone calls the VideoDetailVm
 * constructor.
 */
package com.syverio.hot.ui;

import com.syverio.data.localrepo.LocalProfileRepository;
import com.syverio.data.localrepo.LocalStorageRepository;
import com.syverio.data.repo.PostRepository;
import com.syverio.data.repo.VideoRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class VideoDetailVm_Factory implements Factory<VideoDetailVm> {
  // Each get() call asks these providers again, because only the providers are kept; whether
  // objects are new or shared is decided by each provider.
  private final Provider<VideoRepository> videoRepositoryProvider;

  private final Provider<PostRepository> postRepositoryProvider;

  private final Provider<LocalStorageRepository> storageRepositoryProvider;

  private final Provider<LocalProfileRepository> localRepoProvider;

  public VideoDetailVm_Factory(Provider<VideoRepository> videoRepositoryProvider,
      Provider<PostRepository> postRepositoryProvider,
      Provider<LocalStorageRepository> storageRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider) {
    this.videoRepositoryProvider = videoRepositoryProvider;
    this.postRepositoryProvider = postRepositoryProvider;
    this.storageRepositoryProvider = storageRepositoryProvider;
    this.localRepoProvider = localRepoProvider;
  }

  @Override
  public VideoDetailVm get() {
    // Arguments are evaluated left to right, so the video, post, storage and profile providers are
    // called in that order. An exception from any of them stops the build before the later
    // providers run.
    return newInstance(videoRepositoryProvider.get(), postRepositoryProvider.get(), storageRepositoryProvider.get(), localRepoProvider.get());
  }

  // Wraps each javax.inject provider with Providers.asDaggerProvider to match the
  // dagger.internal.Provider fields.
  public static VideoDetailVm_Factory create(
      javax.inject.Provider<VideoRepository> videoRepositoryProvider,
      javax.inject.Provider<PostRepository> postRepositoryProvider,
      javax.inject.Provider<LocalStorageRepository> storageRepositoryProvider,
      javax.inject.Provider<LocalProfileRepository> localRepoProvider) {
    return new VideoDetailVm_Factory(Providers.asDaggerProvider(videoRepositoryProvider), Providers.asDaggerProvider(postRepositoryProvider), Providers.asDaggerProvider(storageRepositoryProvider), Providers.asDaggerProvider(localRepoProvider));
  }

  public static VideoDetailVm_Factory create(Provider<VideoRepository> videoRepositoryProvider,
      Provider<PostRepository> postRepositoryProvider,
      Provider<LocalStorageRepository> storageRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider) {
    return new VideoDetailVm_Factory(videoRepositoryProvider, postRepositoryProvider, storageRepositoryProvider, localRepoProvider);
  }

  // Builds a VideoDetailVm directly from dependencies the caller already has, with no providers
  // involved.
  public static VideoDetailVm newInstance(VideoRepository videoRepository,
      PostRepository postRepository, LocalStorageRepository storageRepository,
      LocalProfileRepository localRepo) {
    return new VideoDetailVm(videoRepository, postRepository, storageRepository, localRepo);
  }
}
