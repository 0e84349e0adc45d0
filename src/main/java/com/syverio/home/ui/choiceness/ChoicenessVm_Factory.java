/*
 * Builds ChoicenessVm instances from a caller-supplied ChannelResp plus a PostRepository taken
 * from a provider. get fetches the repository anew on every call and passes both values to
 * newInstance. The javax create overload wraps its provider with Providers.asDaggerProvider, while
 * the other uses the provider as given.
 */
package com.syverio.home.ui.choiceness;

import com.syverio.data.repo.PostRepository;
import com.syverio.model.common.ChannelResp;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ChoicenessVm_Factory {
  private final Provider<PostRepository> postRepositoryProvider;

  public ChoicenessVm_Factory(Provider<PostRepository> postRepositoryProvider) {
    this.postRepositoryProvider = postRepositoryProvider;
  }

  public ChoicenessVm get(ChannelResp args) {
    return newInstance(args, postRepositoryProvider.get());
  }

  public static ChoicenessVm_Factory create(
      javax.inject.Provider<PostRepository> postRepositoryProvider) {
    return new ChoicenessVm_Factory(Providers.asDaggerProvider(postRepositoryProvider));
  }

  public static ChoicenessVm_Factory create(Provider<PostRepository> postRepositoryProvider) {
    return new ChoicenessVm_Factory(postRepositoryProvider);
  }

  public static ChoicenessVm newInstance(ChannelResp args, PostRepository postRepository) {
    return new ChoicenessVm(args, postRepository);
  }
}
