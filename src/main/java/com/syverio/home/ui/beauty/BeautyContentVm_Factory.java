/*
 * Builds BeautyContentVm instances from a ChannelResp supplied by the caller plus a PostRepository
 * taken from an injected provider. The two static create overloads accept either provider type.
 * newInstance does the construction itself, and get is the path the assisted factory uses.
 */
package com.syverio.home.ui.beauty;

import com.syverio.data.repo.PostRepository;
import com.syverio.model.common.ChannelResp;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class BeautyContentVm_Factory {
  private final Provider<PostRepository> postRepositoryProvider;

  public BeautyContentVm_Factory(Provider<PostRepository> postRepositoryProvider) {
    this.postRepositoryProvider = postRepositoryProvider;
  }

  /**
   * Asks the provider again on every call, so the repository's lifetime follows whatever scope the
   * provider was bound with.
   */
  public BeautyContentVm get(ChannelResp resp) {
    return newInstance(resp, postRepositoryProvider.get());
  }

  public static BeautyContentVm_Factory create(javax.inject.Provider<PostRepository> postRepositoryProvider) {
    return new BeautyContentVm_Factory(Providers.asDaggerProvider(postRepositoryProvider));
  }

  public static BeautyContentVm_Factory create(Provider<PostRepository> postRepositoryProvider) {
    return new BeautyContentVm_Factory(postRepositoryProvider);
  }

  public static BeautyContentVm newInstance(ChannelResp param, PostRepository postRepository) {
    return new BeautyContentVm(param, postRepository);
  }
}
