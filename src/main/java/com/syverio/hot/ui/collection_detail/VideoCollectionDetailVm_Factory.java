/*
 * Builds VideoCollectionDetailVm objects for Dagger from three providers: video, post and local
 * profile repositories. A create overload builds the factory. Then get() pulls one value from each
 * provider and passes them to newInstance, the only code that calls the VideoCollectionDetailVm
 * constructor.
 */
package com.syverio.hot.ui.collection_detail;

import com.syverio.data.localrepo.LocalProfileRepository;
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
public final class VideoCollectionDetailVm_Factory implements Factory<VideoCollectionDetailVm> {
  // Only providers are held, so each get() asks all three again; whether the objects returned are
  // new or shared depends on each provider.
  private final Provider<VideoRepository> videoRepositoryProvider;

  private final Provider<PostRepository> postRepositoryProvider;

  private final Provider<LocalProfileRepository> localRepoProvider;

  public VideoCollectionDetailVm_Factory(Provider<VideoRepository> videoRepositoryProvider,
      Provider<PostRepository> postRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider) {
    this.videoRepositoryProvider = videoRepositoryProvider;
    this.postRepositoryProvider = postRepositoryProvider;
    this.localRepoProvider = localRepoProvider;
  }

  @Override
  public VideoCollectionDetailVm get() {
    // Called in argument order: video, then post, then local profile. If one provider throws, the
    // rest are skipped and nothing is built.
    return newInstance(videoRepositoryProvider.get(), postRepositoryProvider.get(), localRepoProvider.get());
  }

  // Adapts the javax.inject providers with Providers.asDaggerProvider so they fit the
  // dagger.internal.Provider fields.
  public static VideoCollectionDetailVm_Factory create(
      javax.inject.Provider<VideoRepository> videoRepositoryProvider,
      javax.inject.Provider<PostRepository> postRepositoryProvider,
      javax.inject.Provider<LocalProfileRepository> localRepoProvider) {
    return new VideoCollectionDetailVm_Factory(Providers.asDaggerProvider(videoRepositoryProvider), Providers.asDaggerProvider(postRepositoryProvider), Providers.asDaggerProvider(localRepoProvider));
  }

  public static VideoCollectionDetailVm_Factory create(
      Provider<VideoRepository> videoRepositoryProvider,
      Provider<PostRepository> postRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider) {
    return new VideoCollectionDetailVm_Factory(videoRepositoryProvider, postRepositoryProvider, localRepoProvider);
  }

  // Builds the ViewModel straight from three ready dependencies, bypassing the providers.
  public static VideoCollectionDetailVm newInstance(VideoRepository videoRepository,
      PostRepository postRepository, LocalProfileRepository localRepo) {
    return new VideoCollectionDetailVm(videoRepository, postRepository, localRepo);
  }
}
