/*
 * Builds KocPostContentVm instances for dependency injection. It takes a user repository, a post
 * repository and a local profile repository from three providers and passes them to the view
 * model's constructor. The injection graph first obtains the factory through one of the create
 * overloads, then calls get whenever it needs a view model.
 */
package com.syverio.home.ui.profile.post;

import com.syverio.data.localrepo.LocalProfileRepository;
import com.syverio.data.repo.PostRepository;
import com.syverio.data.repo.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class KocPostContentVm_Factory implements Factory<KocPostContentVm> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<PostRepository> postRepositoryProvider;

  private final Provider<LocalProfileRepository> localRepoProvider;

  public KocPostContentVm_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<PostRepository> postRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.postRepositoryProvider = postRepositoryProvider;
    this.localRepoProvider = localRepoProvider;
  }

  @Override
  public KocPostContentVm get() {
    // Each call asks every provider again and constructs a new view model, so two calls yield two
    // distinct instances. Whether the repositories are shared between them depends on what the
    // providers return.
    return newInstance(userRepositoryProvider.get(), postRepositoryProvider.get(), localRepoProvider.get());
  }

  public static KocPostContentVm_Factory create(
      javax.inject.Provider<UserRepository> userRepositoryProvider,
      javax.inject.Provider<PostRepository> postRepositoryProvider,
      javax.inject.Provider<LocalProfileRepository> localRepoProvider) {
    // This overload takes javax.inject providers and wraps each with Providers.asDaggerProvider,
    // so the factory only ever stores Dagger's provider type.
    return new KocPostContentVm_Factory(Providers.asDaggerProvider(userRepositoryProvider), Providers.asDaggerProvider(postRepositoryProvider), Providers.asDaggerProvider(localRepoProvider));
  }

  public static KocPostContentVm_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<PostRepository> postRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider) {
    return new KocPostContentVm_Factory(userRepositoryProvider, postRepositoryProvider, localRepoProvider);
  }

  /**
   * Lets callers that already hold the three repositories build the view model without going
   * through the providers.
   */
  public static KocPostContentVm newInstance(UserRepository userRepository,
      PostRepository postRepository, LocalProfileRepository localProfileRepository) {
    return new KocPostContentVm(userRepository, postRepository, localProfileRepository);
  }
}
