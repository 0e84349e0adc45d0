/*
 * Creates ShortReaderVM view models for Dagger from eight dependencies: user, book and post
 * repositories, a payment use case, local profile and storage repositories, a global config
 * manager and a novel player controller. The constructor only stores one provider per dependency,
 * and nothing is fetched until get() runs. get() then pulls one value from each provider and
 * passes all eight to newInstance(). The two create() overloads differ only in the provider type
 * they accept, and newInstance() is the single place where the ShortReaderVM constructor is
 * called.
 */
package com.syverio.main.shortReader;

import com.syverio.businessui.tts.NovelPlayerController;
import com.syverio.data.localrepo.LocalProfileRepository;
import com.syverio.data.localrepo.LocalStorageRepository;
import com.syverio.data.repo.BookRepository;
import com.syverio.data.repo.PostRepository;
import com.syverio.data.repo.UserRepository;
import com.syverio.datastore.global.GlobalConfigManager;
import com.syverio.profile.ui.pay.PaymentUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ShortReaderVM_Factory implements Factory<ShortReaderVM> {
  /**
   * Each provider field is read only inside get(), so building the factory never triggers creation
   * of a dependency.
   */
  private final Provider<UserRepository> userRepoProvider;

  private final Provider<BookRepository> bookRepositoryProvider;

  private final Provider<PostRepository> postRepositoryProvider;

  private final Provider<PaymentUseCase> paymentUseCaseProvider;

  private final Provider<LocalProfileRepository> localRepoProvider;

  private final Provider<LocalStorageRepository> localStorageRepositoryProvider;

  private final Provider<GlobalConfigManager> globalConfigManagerProvider;

  private final Provider<NovelPlayerController> novelControllerProvider;

  /**
   * Stores the providers as given, with no null checks, so a null provider only fails later, when
   * get() calls it.
   */
  public ShortReaderVM_Factory(Provider<UserRepository> userRepoProvider,
      Provider<BookRepository> bookRepositoryProvider,
      Provider<PostRepository> postRepositoryProvider,
      Provider<PaymentUseCase> paymentUseCaseProvider,
      Provider<LocalProfileRepository> localRepoProvider,
      Provider<LocalStorageRepository> localStorageRepositoryProvider,
      Provider<GlobalConfigManager> globalConfigManagerProvider,
      Provider<NovelPlayerController> novelControllerProvider) {
    this.userRepoProvider = userRepoProvider;
    this.bookRepositoryProvider = bookRepositoryProvider;
    this.postRepositoryProvider = postRepositoryProvider;
    this.paymentUseCaseProvider = paymentUseCaseProvider;
    this.localRepoProvider = localRepoProvider;
    this.localStorageRepositoryProvider = localStorageRepositoryProvider;
    this.globalConfigManagerProvider = globalConfigManagerProvider;
    this.novelControllerProvider = novelControllerProvider;
  }

  @Override
  public ShortReaderVM get() {
    // Java evaluates arguments left to right, so the providers are called in the listed order,
    // user repository first and novel controller last. Every call returns a new ShortReaderVM.
    return newInstance(userRepoProvider.get(), bookRepositoryProvider.get(), postRepositoryProvider.get(), paymentUseCaseProvider.get(), localRepoProvider.get(), localStorageRepositoryProvider.get(), globalConfigManagerProvider.get(), novelControllerProvider.get());
  }

  /**
   * Adapts each javax.inject provider to Dagger's Provider type with Providers.asDaggerProvider,
   * then builds the factory the same way as the other overload.
   */
  public static ShortReaderVM_Factory create(
      javax.inject.Provider<UserRepository> userRepoProvider,
      javax.inject.Provider<BookRepository> bookRepositoryProvider,
      javax.inject.Provider<PostRepository> postRepositoryProvider,
      javax.inject.Provider<PaymentUseCase> paymentUseCaseProvider,
      javax.inject.Provider<LocalProfileRepository> localRepoProvider,
      javax.inject.Provider<LocalStorageRepository> localStorageRepositoryProvider,
      javax.inject.Provider<GlobalConfigManager> globalConfigManagerProvider,
      javax.inject.Provider<NovelPlayerController> novelControllerProvider) {
    return new ShortReaderVM_Factory(Providers.asDaggerProvider(userRepoProvider), Providers.asDaggerProvider(bookRepositoryProvider), Providers.asDaggerProvider(postRepositoryProvider), Providers.asDaggerProvider(paymentUseCaseProvider), Providers.asDaggerProvider(localRepoProvider), Providers.asDaggerProvider(localStorageRepositoryProvider), Providers.asDaggerProvider(globalConfigManagerProvider), Providers.asDaggerProvider(novelControllerProvider));
  }

  /**
   * Takes Dagger providers directly and stores them without wrapping.
   */
  public static ShortReaderVM_Factory create(Provider<UserRepository> userRepoProvider,
      Provider<BookRepository> bookRepositoryProvider,
      Provider<PostRepository> postRepositoryProvider,
      Provider<PaymentUseCase> paymentUseCaseProvider,
      Provider<LocalProfileRepository> localRepoProvider,
      Provider<LocalStorageRepository> localStorageRepositoryProvider,
      Provider<GlobalConfigManager> globalConfigManagerProvider,
      Provider<NovelPlayerController> novelControllerProvider) {
    return new ShortReaderVM_Factory(userRepoProvider, bookRepositoryProvider, postRepositoryProvider, paymentUseCaseProvider, localRepoProvider, localStorageRepositoryProvider, globalConfigManagerProvider, novelControllerProvider);
  }

  /**
   * Builds one ShortReaderVM from already resolved dependencies, passing them to its constructor
   * in the same order as the parameters here. Callers that already hold the objects can use this
   * without any providers.
   */
  public static ShortReaderVM newInstance(UserRepository userRepo,
      BookRepository bookRepository, PostRepository postRepository,
      PaymentUseCase paymentUseCase, LocalProfileRepository localRepo,
      LocalStorageRepository localStorageRepository, GlobalConfigManager globalConfigManager,
      NovelPlayerController novelController) {
    return new ShortReaderVM(userRepo, bookRepository, postRepository, paymentUseCase, localRepo, localStorageRepository, globalConfigManager, novelController);
  }
}
