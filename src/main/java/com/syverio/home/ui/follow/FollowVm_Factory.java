/*
 * Builds FollowVm instances that need a ChannelResp supplied at call time as well as four
 * repositories drawn from providers. It does not implement Factory because get takes an argument,
 * and FollowVm_Factory_Impl wraps it to serve FollowVm.Factory. The two create overloads differ
 * only in the provider type they accept, and newInstance performs the constructor call.
 */
package com.syverio.home.ui.follow;

import com.syverio.data.localrepo.LocalProfileRepository;
import com.syverio.data.localrepo.LocalStorageRepository;
import com.syverio.data.repo.PostRepository;
import com.syverio.data.repo.UserRepository;
import com.syverio.model.common.ChannelResp;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class FollowVm_Factory {
  /**
   * Repositories are held as providers, not instances, so nothing is created until get runs.
   */
  private final Provider<PostRepository> postRepositoryProvider;

  private final Provider<LocalProfileRepository> localRepoProvider;

  private final Provider<LocalStorageRepository> storageRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public FollowVm_Factory(Provider<PostRepository> postRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider,
      Provider<LocalStorageRepository> storageRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.postRepositoryProvider = postRepositoryProvider;
    this.localRepoProvider = localRepoProvider;
    this.storageRepositoryProvider = storageRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * The ChannelResp is passed straight through, and all four providers are asked again on every
   * call, so two calls with the same channel still yield two distinct FollowVm objects.
   */
  public FollowVm get(final ChannelResp channelResp) {
    return newInstance(channelResp, postRepositoryProvider.get(), localRepoProvider.get(), storageRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static FollowVm_Factory create(
      javax.inject.Provider<PostRepository> postRepositoryProvider,
      javax.inject.Provider<LocalProfileRepository> localRepoProvider,
      javax.inject.Provider<LocalStorageRepository> storageRepositoryProvider,
      javax.inject.Provider<UserRepository> userRepositoryProvider) {
    // The javax.inject providers are adapted with Providers.asDaggerProvider so that both
    // overloads reach the same constructor.
    return new FollowVm_Factory(Providers.asDaggerProvider(postRepositoryProvider), Providers.asDaggerProvider(localRepoProvider), Providers.asDaggerProvider(storageRepositoryProvider), Providers.asDaggerProvider(userRepositoryProvider));
  }

  public static FollowVm_Factory create(Provider<PostRepository> postRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider,
      Provider<LocalStorageRepository> storageRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new FollowVm_Factory(postRepositoryProvider, localRepoProvider, storageRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Argument order must match FollowVm's constructor: the channel first, then the post, profile,
   * storage and user repositories.
   */
  public static FollowVm newInstance(ChannelResp channelResp, PostRepository postRepository,
      LocalProfileRepository localRepository, LocalStorageRepository storageRepository,
      UserRepository userRepository) {
    return new FollowVm(channelResp, postRepository, localRepository, storageRepository, userRepository);
  }
}
