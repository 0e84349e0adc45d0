/*
 * Builds a PostContentVm for injection from three providers: a remote user repository, a post
 * repository and a local profile repository. get() resolves all three on every call and passes
 * them to newInstance, so each call makes a new view model. The two create overloads differ only
 * in the provider type they accept; both end in the same constructor.
 */
package com.syverio.profile.ui.collect.post;

import com.syverio.data.localrepo.LocalProfileRepository;
import com.syverio.data.repo.PostRepository;
import com.syverio.data.repo.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class PostContentVm_Factory implements Factory<PostContentVm> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<PostRepository> postRepositoryProvider;

  private final Provider<LocalProfileRepository> localRepoProvider;

  /**
   * The three providers are stored in the order the view model's constructor takes them; swapping
   * two of the same kind of slot would not compile, as the types differ.
   */
  public PostContentVm_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<PostRepository> postRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.postRepositoryProvider = postRepositoryProvider;
    this.localRepoProvider = localRepoProvider;
  }

  @Override
  public PostContentVm get() {
    // Providers are resolved left to right, user first, then post, then local, just before
    // construction; nothing is cached between calls.
    return newInstance(userRepositoryProvider.get(), postRepositoryProvider.get(), localRepoProvider.get());
  }

  /**
   * Each javax.inject provider is wrapped in Dagger's Provider type one by one, keeping the same
   * argument order.
   */
  public static PostContentVm_Factory create(
      javax.inject.Provider<UserRepository> userRepositoryProvider,
      javax.inject.Provider<PostRepository> postRepositoryProvider,
      javax.inject.Provider<LocalProfileRepository> localRepoProvider) {
    return new PostContentVm_Factory(Providers.asDaggerProvider(userRepositoryProvider),
        Providers.asDaggerProvider(postRepositoryProvider),
        Providers.asDaggerProvider(localRepoProvider));
  }

  public static PostContentVm_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<PostRepository> postRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider) {
    return new PostContentVm_Factory(userRepositoryProvider, postRepositoryProvider, localRepoProvider);
  }

  /**
   * Lets callers that already hold the three repositories build the view model without providers.
   */
  public static PostContentVm newInstance(UserRepository userRepository,
      PostRepository postRepository, LocalProfileRepository localRepo) {
    return new PostContentVm(userRepository, postRepository, localRepo);
  }
}
