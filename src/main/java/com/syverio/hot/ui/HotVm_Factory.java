/*
 * Builds HotVm objects for Dagger from five providers: video, post, local storage and local
 * profile repositories plus a novel player controller. A static create overload builds the
 * factory. Later, get() takes one value from each provider and passes them to newInstance, the one
 * place that calls the HotVm constructor. The factory keeps only its providers, never a built
 * HotVm.
 */
package com.syverio.hot.ui;

import com.syverio.businessui.tts.NovelPlayerController;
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
public final class HotVm_Factory implements Factory<HotVm> {
  // The providers are stored instead of their values, so every get() asks each provider again;
  // whether that yields a new or a shared object is up to the provider.
  private final Provider<VideoRepository> videoRepositoryProvider;

  private final Provider<PostRepository> postRepositoryProvider;

  private final Provider<LocalStorageRepository> storageRepositoryProvider;

  private final Provider<LocalProfileRepository> localRepoProvider;

  private final Provider<NovelPlayerController> novelControllerProvider;

  public HotVm_Factory(Provider<VideoRepository> videoRepositoryProvider,
      Provider<PostRepository> postRepositoryProvider,
      Provider<LocalStorageRepository> storageRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider,
      Provider<NovelPlayerController> novelControllerProvider) {
    this.videoRepositoryProvider = videoRepositoryProvider;
    this.postRepositoryProvider = postRepositoryProvider;
    this.storageRepositoryProvider = storageRepositoryProvider;
    this.localRepoProvider = localRepoProvider;
    this.novelControllerProvider = novelControllerProvider;
  }

  @Override
  public HotVm get() {
    // Java evaluates arguments left to right, so the providers are asked in constructor order:
    // video, post, storage, local profile, novel controller. If one throws, the later ones are not
    // called and no HotVm is built.
    return newInstance(videoRepositoryProvider.get(), postRepositoryProvider.get(), storageRepositoryProvider.get(), localRepoProvider.get(), novelControllerProvider.get());
  }

  // Takes javax.inject providers and adapts each with Providers.asDaggerProvider, so the fields
  // can hold the dagger.internal.Provider type.
  public static HotVm_Factory create(
      javax.inject.Provider<VideoRepository> videoRepositoryProvider,
      javax.inject.Provider<PostRepository> postRepositoryProvider,
      javax.inject.Provider<LocalStorageRepository> storageRepositoryProvider,
      javax.inject.Provider<LocalProfileRepository> localRepoProvider,
      javax.inject.Provider<NovelPlayerController> novelControllerProvider) {
    return new HotVm_Factory(Providers.asDaggerProvider(videoRepositoryProvider), Providers.asDaggerProvider(postRepositoryProvider), Providers.asDaggerProvider(storageRepositoryProvider), Providers.asDaggerProvider(localRepoProvider), Providers.asDaggerProvider(novelControllerProvider));
  }

  public static HotVm_Factory create(Provider<VideoRepository> videoRepositoryProvider,
      Provider<PostRepository> postRepositoryProvider,
      Provider<LocalStorageRepository> storageRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider,
      Provider<NovelPlayerController> novelControllerProvider) {
    return new HotVm_Factory(videoRepositoryProvider, postRepositoryProvider, storageRepositoryProvider, localRepoProvider, novelControllerProvider);
  }

  // Lets a caller that already holds all five dependencies build a HotVm without any factory or
  // provider.
  public static HotVm newInstance(VideoRepository videoRepository, PostRepository postRepository,
      LocalStorageRepository storageRepository, LocalProfileRepository localRepo,
      NovelPlayerController novelController) {
    return new HotVm(videoRepository, postRepository, storageRepository, localRepo, novelController);
  }
}
