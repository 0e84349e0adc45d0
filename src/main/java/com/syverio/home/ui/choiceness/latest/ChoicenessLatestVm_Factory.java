/*
 * Builds ChoicenessLatestVm instances whose dependencies all come from injection: a PostRepository
 * and a LocalProfileRepository. Unlike the assisted factories here, it implements Factory itself
 * and get takes no argument. Each get resolves both providers again and passes the results, in
 * that order, to newInstance, so repository sharing depends on the providers' scoping.
 */
package com.syverio.home.ui.choiceness.latest;

import com.syverio.data.localrepo.LocalProfileRepository;
import com.syverio.data.repo.PostRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ChoicenessLatestVm_Factory implements Factory<ChoicenessLatestVm> {
  private final Provider<PostRepository> postRepositoryProvider;

  private final Provider<LocalProfileRepository> localRepoProvider;

  public ChoicenessLatestVm_Factory(Provider<PostRepository> postRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider) {
    this.postRepositoryProvider = postRepositoryProvider;
    this.localRepoProvider = localRepoProvider;
  }

  @Override
  public ChoicenessLatestVm get() {
    return newInstance(postRepositoryProvider.get(), localRepoProvider.get());
  }

  /**
   * Wraps each javax provider with Providers.asDaggerProvider. The other create overload accepts
   * dagger providers unchanged.
   */
  public static ChoicenessLatestVm_Factory create(
      javax.inject.Provider<PostRepository> postRepositoryProvider,
      javax.inject.Provider<LocalProfileRepository> localRepoProvider) {
    return new ChoicenessLatestVm_Factory(Providers.asDaggerProvider(postRepositoryProvider), Providers.asDaggerProvider(localRepoProvider));
  }

  public static ChoicenessLatestVm_Factory create(
      Provider<PostRepository> postRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider) {
    return new ChoicenessLatestVm_Factory(postRepositoryProvider, localRepoProvider);
  }

  public static ChoicenessLatestVm newInstance(PostRepository postRepository,
      LocalProfileRepository localRepo) {
    return new ChoicenessLatestVm(postRepository, localRepo);
  }
}
