/*
 * Builds HomeShortStoryVM instances that need a ChannelResp from the caller plus two repositories
 * from the injection graph. This class is not itself a Factory binding.
 * HomeShortStoryVM_Factory_Impl wraps it and forwards each create call to get, which joins the
 * caller's channel with the providers' values.
 */
package com.syverio.home.ui.short_story;

import com.syverio.data.localrepo.LocalStorageRepository;
import com.syverio.data.repo.CommonRepository;
import com.syverio.model.common.ChannelResp;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class HomeShortStoryVM_Factory {
  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<LocalStorageRepository> storageRepositoryProvider;

  public HomeShortStoryVM_Factory(Provider<CommonRepository> commonRepositoryProvider,
      Provider<LocalStorageRepository> storageRepositoryProvider) {
    this.commonRepositoryProvider = commonRepositoryProvider;
    this.storageRepositoryProvider = storageRepositoryProvider;
  }

  /**
   * The channel is passed through unchanged. Only the two repositories come from providers, which
   * are queried again on every call, so each call builds a new view model.
   */
  public HomeShortStoryVM get(ChannelResp channel) {
    return newInstance(channel, commonRepositoryProvider.get(), storageRepositoryProvider.get());
  }

  public static HomeShortStoryVM_Factory create(
      javax.inject.Provider<CommonRepository> commonRepositoryProvider,
      javax.inject.Provider<LocalStorageRepository> storageRepositoryProvider) {
    // Converts javax.inject providers to Dagger's provider type before storing them.
    return new HomeShortStoryVM_Factory(Providers.asDaggerProvider(commonRepositoryProvider), Providers.asDaggerProvider(storageRepositoryProvider));
  }

  public static HomeShortStoryVM_Factory create(
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<LocalStorageRepository> storageRepositoryProvider) {
    return new HomeShortStoryVM_Factory(commonRepositoryProvider, storageRepositoryProvider);
  }

  /**
   * Lets callers that already hold the channel and both repositories construct the view model
   * directly.
   */
  public static HomeShortStoryVM newInstance(ChannelResp channel,
      CommonRepository commonRepository, LocalStorageRepository storageRepository) {
    return new HomeShortStoryVM(channel, commonRepository, storageRepository);
  }
}
