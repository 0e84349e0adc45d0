/*
 * Fills the serviceRepo field of TtsPlaybackService from a provider: create stores the provider,
 * and injectMembers fetches a repository and hands it to injectServiceRepo.
 */
package com.syverio.businessui.tts;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class TtsPlaybackService_MembersInjector implements MembersInjector<TtsPlaybackService> {
  private final Provider<TtsPlaybackServiceRepository> serviceRepoProvider;

  public TtsPlaybackService_MembersInjector(
      Provider<TtsPlaybackServiceRepository> serviceRepoProvider) {
    this.serviceRepoProvider = serviceRepoProvider;
  }

  public static MembersInjector<TtsPlaybackService> create(
      Provider<TtsPlaybackServiceRepository> serviceRepoProvider) {
    return new TtsPlaybackService_MembersInjector(serviceRepoProvider);
  }

  /**
   * Adapts a javax.inject provider to Dagger's Provider type, so both kinds of caller reach the
   * same constructor.
   */
  public static MembersInjector<TtsPlaybackService> create(
      javax.inject.Provider<TtsPlaybackServiceRepository> serviceRepoProvider) {
    return new TtsPlaybackService_MembersInjector(Providers.asDaggerProvider(serviceRepoProvider));
  }

  @Override
  public void injectMembers(TtsPlaybackService instance) {
    // The provider is asked again on each call, so instances share a repository only if the
    // provider returns the same one.
    injectServiceRepo(instance, serviceRepoProvider.get());
  }

  public static void injectServiceRepo(TtsPlaybackService instance,
      TtsPlaybackServiceRepository serviceRepo) {
    instance.serviceRepo = serviceRepo;
  }
}
