/*
 * Builds BeautyHotContentVm instances from a ChannelResp supplied by the caller plus post and
 * common repositories taken from injected providers. Calls flow from get to newInstance to the
 * constructor. The argument order, post before common, must stay aligned with the constructor's
 * parameters.
 */
package com.syverio.home.ui.beauty.hot;

import com.syverio.data.repo.CommonRepository;
import com.syverio.data.repo.PostRepository;
import com.syverio.model.common.ChannelResp;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class BeautyHotContentVm_Factory {
  private final Provider<PostRepository> postRepositoryProvider;

  private final Provider<CommonRepository> commonRepositoryProvider;

  public BeautyHotContentVm_Factory(Provider<PostRepository> postRepositoryProvider,
      Provider<CommonRepository> commonRepositoryProvider) {
    this.postRepositoryProvider = postRepositoryProvider;
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  /**
   * Pulls both repositories from their providers on every call, post first, so their lifetimes
   * follow the providers' bindings.
   */
  public BeautyHotContentVm get(ChannelResp resp) {
    return newInstance(resp, postRepositoryProvider.get(), commonRepositoryProvider.get());
  }

  /**
   * Converts each javax.inject.Provider through Providers.asDaggerProvider, so the stored fields
   * are always dagger Provider types. The overload below stores dagger providers as given.
   */
  public static BeautyHotContentVm_Factory create(
      javax.inject.Provider<PostRepository> postRepositoryProvider,
      javax.inject.Provider<CommonRepository> commonRepositoryProvider) {
    return new BeautyHotContentVm_Factory(Providers.asDaggerProvider(postRepositoryProvider), Providers.asDaggerProvider(commonRepositoryProvider));
  }

  public static BeautyHotContentVm_Factory create(Provider<PostRepository> postRepositoryProvider,
      Provider<CommonRepository> commonRepositoryProvider) {
    return new BeautyHotContentVm_Factory(postRepositoryProvider, commonRepositoryProvider);
  }

  public static BeautyHotContentVm newInstance(ChannelResp param, PostRepository postRepository,
      CommonRepository commonRepository) {
    return new BeautyHotContentVm(param, postRepository, commonRepository);
  }
}
