/*
 * Creates VideoPlayerPoolVm view models from a SavedStateHandle supplied by a provider. get()
 * fetches the handle and forwards it to newInstance, which calls the constructor, so every call
 * builds a new view model.
 */
package com.syverio.businessui.video;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class VideoPlayerPoolVm_Factory implements Factory<VideoPlayerPoolVm> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public VideoPlayerPoolVm_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public VideoPlayerPoolVm get() {
    return newInstance(savedStateHandleProvider.get());
  }

  public static VideoPlayerPoolVm_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new VideoPlayerPoolVm_Factory(savedStateHandleProvider);
  }

  /**
   * Overload for javax.inject providers; the provider is wrapped with Providers.asDaggerProvider
   * before it is stored.
   */
  public static VideoPlayerPoolVm_Factory create(
      javax.inject.Provider<SavedStateHandle> savedStateHandleProvider) {
    return new VideoPlayerPoolVm_Factory(Providers.asDaggerProvider(savedStateHandleProvider));
  }

  public static VideoPlayerPoolVm newInstance(SavedStateHandle savedStateHandle) {
    return new VideoPlayerPoolVm(savedStateHandle);
  }
}
