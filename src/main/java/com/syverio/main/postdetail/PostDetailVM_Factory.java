/*
 * Builds PostDetailVM instances for Dagger from a post repository, a profile repository and a
 * storage repository. The constructor keeps one provider for each dependency. Each get call asks
 * all three providers for a value and passes the values to newInstance, which runs the
 * PostDetailVM constructor. The create overloads accept either javax.inject providers, which they
 * wrap, or Dagger providers, which they use directly.
 */
package com.syverio.main.postdetail;

import com.syverio.data.localrepo.LocalProfileRepository;
import com.syverio.data.localrepo.LocalStorageRepository;
import com.syverio.data.repo.PostRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class PostDetailVM_Factory implements Factory<PostDetailVM> {
  private final Provider<PostRepository> postRepositoryProvider;

  private final Provider<LocalProfileRepository> localRepoProvider;

  private final Provider<LocalStorageRepository> storageRepositoryProvider;

  public PostDetailVM_Factory(Provider<PostRepository> postRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider,
      Provider<LocalStorageRepository> storageRepositoryProvider) {
    this.postRepositoryProvider = postRepositoryProvider;
    this.localRepoProvider = localRepoProvider;
    this.storageRepositoryProvider = storageRepositoryProvider;
  }

  @Override
  public PostDetailVM get() {
    // Each call queries all three providers again, in constructor order: post, profile, then
    // storage repository. Swapping the order would fail to compile only where the types differ.
    return newInstance(postRepositoryProvider.get(), localRepoProvider.get(), storageRepositoryProvider.get());
  }

  public static PostDetailVM_Factory create(
      javax.inject.Provider<PostRepository> postRepositoryProvider,
      javax.inject.Provider<LocalProfileRepository> localRepoProvider,
      javax.inject.Provider<LocalStorageRepository> storageRepositoryProvider) {
    // Adapts each javax.inject provider through Providers.asDaggerProvider, and keeps the argument
    // order unchanged.
    return new PostDetailVM_Factory(Providers.asDaggerProvider(postRepositoryProvider), Providers.asDaggerProvider(localRepoProvider), Providers.asDaggerProvider(storageRepositoryProvider));
  }

  public static PostDetailVM_Factory create(
      Provider<PostRepository> postRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider,
      Provider<LocalStorageRepository> storageRepositoryProvider) {
    return new PostDetailVM_Factory(postRepositoryProvider, localRepoProvider, storageRepositoryProvider);
  }

  public static PostDetailVM newInstance(PostRepository postRepository,
      LocalProfileRepository localRepo, LocalStorageRepository storageRepository) {
    // Builds PostDetailVM directly from dependencies that already exist, without going through the
    // providers.
    return new PostDetailVM(postRepository, localRepo, storageRepository);
  }
}
