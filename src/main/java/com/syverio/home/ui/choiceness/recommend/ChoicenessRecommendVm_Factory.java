/*
 * Builds a ChoicenessRecommendVm for Dagger each time get is called, using one PostRepository and
 * one LocalProfileRepository taken from the stored providers. The two create overloads accept
 * either Dagger's own Provider type or javax.inject.Provider and adapt the latter. newInstance
 * holds the constructor call and needs no providers.
 */
package com.syverio.home.ui.choiceness.recommend;

import com.syverio.data.localrepo.LocalProfileRepository;
import com.syverio.data.repo.PostRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ChoicenessRecommendVm_Factory implements Factory<ChoicenessRecommendVm> {
  /**
   * Repositories are held as providers rather than instances, so nothing is fetched until get
   * runs, and every get asks both providers again.
   */
  private final Provider<PostRepository> postRepositoryProvider;

  private final Provider<LocalProfileRepository> localRepoProvider;

  public ChoicenessRecommendVm_Factory(Provider<PostRepository> postRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider) {
    this.postRepositoryProvider = postRepositoryProvider;
    this.localRepoProvider = localRepoProvider;
  }

  @Override
  public ChoicenessRecommendVm get() {
    // Each call builds a new view model, so two calls give two distinct ChoicenessRecommendVm
    // objects.
    return newInstance(postRepositoryProvider.get(), localRepoProvider.get());
  }

  public static ChoicenessRecommendVm_Factory create(
      Provider<PostRepository> postRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider) {
    return new ChoicenessRecommendVm_Factory(postRepositoryProvider, localRepoProvider);
  }

  public static ChoicenessRecommendVm_Factory create(
      javax.inject.Provider<PostRepository> postRepositoryProvider,
      javax.inject.Provider<LocalProfileRepository> localRepoProvider) {
    // Providers.asDaggerProvider wraps the javax.inject providers so that both overloads reach the
    // same constructor.
    return new ChoicenessRecommendVm_Factory(Providers.asDaggerProvider(postRepositoryProvider), Providers.asDaggerProvider(localRepoProvider));
  }

  public static ChoicenessRecommendVm newInstance(PostRepository postRepository,
      LocalProfileRepository localRepository) {
    return new ChoicenessRecommendVm(postRepository, localRepository);
  }
}
