/*
 * Builds LikedContentVm instances from three injected providers: a PostRepository, a
 * LocalProfileRepository and a LocalStorageRepository. The static create overloads accept either
 * javax.inject or Dagger providers and adapt the former. get() resolves all three providers and
 * hands the results to newInstance, which calls the constructor. No caller-supplied arguments are
 * needed, so this plain Factory fits a regular, non-assisted binding.
 */
package com.syverio.profile.ui.liked;

import com.syverio.data.localrepo.LocalProfileRepository;
import com.syverio.data.localrepo.LocalStorageRepository;
import com.syverio.data.repo.PostRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class LikedContentVm_Factory implements Factory<LikedContentVm> {
  private final Provider<PostRepository> postRepositoryProvider;

  private final Provider<LocalProfileRepository> localRepoProvider;

  private final Provider<LocalStorageRepository> storageRepositoryProvider;

  public LikedContentVm_Factory(Provider<PostRepository> postRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider,
      Provider<LocalStorageRepository> storageRepositoryProvider) {
    this.postRepositoryProvider = postRepositoryProvider;
    this.localRepoProvider = localRepoProvider;
    this.storageRepositoryProvider = storageRepositoryProvider;
  }

  /**
   * Calls each provider once per get(), in the order post, local profile, storage. Each view model
   * therefore receives whatever instances those providers return at that moment.
   */
  @Override
  public LikedContentVm get() {
    return newInstance(postRepositoryProvider.get(), localRepoProvider.get(), storageRepositoryProvider.get());
  }

  /**
   * Wraps each javax.inject provider with Providers.asDaggerProvider, keeping argument order, so
   * the constructor deals with one provider type.
   */
  public static LikedContentVm_Factory create(
      javax.inject.Provider<PostRepository> postRepositoryProvider,
      javax.inject.Provider<LocalProfileRepository> localRepoProvider,
      javax.inject.Provider<LocalStorageRepository> storageRepositoryProvider) {
    return new LikedContentVm_Factory(Providers.asDaggerProvider(postRepositoryProvider), Providers.asDaggerProvider(localRepoProvider), Providers.asDaggerProvider(storageRepositoryProvider));
  }

  public static LikedContentVm_Factory create(Provider<PostRepository> postRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider,
      Provider<LocalStorageRepository> storageRepositoryProvider) {
    return new LikedContentVm_Factory(postRepositoryProvider, localRepoProvider, storageRepositoryProvider);
  }

  public static LikedContentVm newInstance(PostRepository postRepository,
      LocalProfileRepository localRepo, LocalStorageRepository storageRepository) {
    return new LikedContentVm(postRepository, localRepo, storageRepository);
  }
}
