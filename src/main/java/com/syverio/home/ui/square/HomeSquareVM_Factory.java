/*
 * Builds HomeSquareVM instances from a caller-supplied ChannelResp plus three repositories:
 * PostRepository, LocalProfileRepository and LocalStorageRepository. Each repository is fetched
 * from its provider only when get runs, then passed with the ChannelResp to newInstance, the one
 * caller of the constructor. The create overloads accept either Dagger or javax.inject providers
 * and convert the latter first.
 */
package com.syverio.home.ui.square;

import com.syverio.data.localrepo.LocalProfileRepository;
import com.syverio.data.localrepo.LocalStorageRepository;
import com.syverio.data.repo.PostRepository;
import com.syverio.model.common.ChannelResp;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class HomeSquareVM_Factory {
  private final Provider<PostRepository> postRepositoryProvider;

  private final Provider<LocalProfileRepository> localRepoProvider;

  private final Provider<LocalStorageRepository> storageRepositoryProvider;

  public HomeSquareVM_Factory(Provider<PostRepository> postRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider,
      Provider<LocalStorageRepository> storageRepositoryProvider) {
    this.postRepositoryProvider = postRepositoryProvider;
    this.localRepoProvider = localRepoProvider;
    this.storageRepositoryProvider = storageRepositoryProvider;
  }

  /**
   * The providers are called left to right (post, profile, storage). Each call may yield a fresh
   * or a shared repository, depending on how that provider is bound.
   */
  public HomeSquareVM get(ChannelResp post) {
    return newInstance(post, postRepositoryProvider.get(), localRepoProvider.get(), storageRepositoryProvider.get());
  }

  public static HomeSquareVM_Factory create(
      javax.inject.Provider<PostRepository> postRepositoryProvider,
      javax.inject.Provider<LocalProfileRepository> localRepoProvider,
      javax.inject.Provider<LocalStorageRepository> storageRepositoryProvider) {
    // Each javax.inject provider is adapted separately by Providers.asDaggerProvider, so all three
    // match the Dagger Provider type the constructor takes.
    return new HomeSquareVM_Factory(Providers.asDaggerProvider(postRepositoryProvider), Providers.asDaggerProvider(localRepoProvider), Providers.asDaggerProvider(storageRepositoryProvider));
  }

  public static HomeSquareVM_Factory create(Provider<PostRepository> postRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider,
      Provider<LocalStorageRepository> storageRepositoryProvider) {
    return new HomeSquareVM_Factory(postRepositoryProvider, localRepoProvider, storageRepositoryProvider);
  }

  public static HomeSquareVM newInstance(ChannelResp post, PostRepository postRepository,
      LocalProfileRepository localProfileRepository, LocalStorageRepository localStorageRepository) {
    return new HomeSquareVM(post, postRepository, localProfileRepository, localStorageRepository);
  }
}
