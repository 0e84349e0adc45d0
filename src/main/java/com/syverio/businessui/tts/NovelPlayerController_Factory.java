/*
 * Builds NovelPlayerController objects for injection from a Context and a LocalStorageRepository.
 * get() asks the context provider and then the repository provider for a value and hands both to
 * newInstance, which calls the constructor directly. Nothing is cached, so every get() call
 * constructs a new controller.
 */
package com.syverio.businessui.tts;

import android.content.Context;

import com.syverio.data.localrepo.LocalStorageRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class NovelPlayerController_Factory implements Factory<NovelPlayerController> {
  /**
   * Source of the Context handed to the controller constructor as its first argument.
   */
  private final Provider<Context> contextProvider;

  private final Provider<LocalStorageRepository> localStorageRepositoryProvider;

  public NovelPlayerController_Factory(Provider<Context> contextProvider,
      Provider<LocalStorageRepository> localStorageRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.localStorageRepositoryProvider = localStorageRepositoryProvider;
  }

  @Override
  public NovelPlayerController get() {
    return newInstance(contextProvider.get(), localStorageRepositoryProvider.get());
  }

  public static NovelPlayerController_Factory create(Provider<Context> contextProvider,
      Provider<LocalStorageRepository> localStorageRepositoryProvider) {
    return new NovelPlayerController_Factory(contextProvider, localStorageRepositoryProvider);
  }

  /**
   * Overload for javax.inject providers; Providers.asDaggerProvider wraps each one so the single
   * constructor can store Dagger Provider types.
   */
  public static NovelPlayerController_Factory create(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<LocalStorageRepository> localStorageRepositoryProvider) {
    return new NovelPlayerController_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(localStorageRepositoryProvider));
  }

  /**
   * Static, so it can build a controller without a factory instance; neither argument is
   * null-checked here.
   */
  public static NovelPlayerController newInstance(Context context,
      LocalStorageRepository localStorageRepository) {
    return new NovelPlayerController(context, localStorageRepository);
  }
}
