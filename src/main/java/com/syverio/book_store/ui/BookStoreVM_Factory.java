/*
 * Builds BookStoreVM from six dependencies: the book, user and common repositories, the local
 * profile and local storage repositories, and a global config manager. Each one is held as a
 * provider and resolved only when get runs. The two static create overloads differ only in the
 * provider type they accept, and the javax.inject form is wrapped before it reaches the
 * constructor. newInstance is the one place the BookStoreVM constructor is called, so get and
 * direct callers share one argument order.
 */
package com.syverio.book_store.ui;

import com.syverio.data.localrepo.LocalProfileRepository;
import com.syverio.data.localrepo.LocalStorageRepository;
import com.syverio.data.repo.BookRepository;
import com.syverio.data.repo.CommonRepository;
import com.syverio.data.repo.UserRepository;
import com.syverio.model.global.IGlobalConfigManager;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class BookStoreVM_Factory implements Factory<BookStoreVM> {
  /**
   * Providers are stored instead of values, so each dependency is looked up again on every get
   * call, not once when the factory is built.
   */
  private final Provider<BookRepository> bookRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<LocalProfileRepository> localRepoProvider;

  private final Provider<LocalStorageRepository> localStorageRepositoryProvider;

  private final Provider<IGlobalConfigManager> globalConfigManagerProvider;

  public BookStoreVM_Factory(Provider<BookRepository> bookRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider,
      Provider<LocalStorageRepository> localStorageRepositoryProvider,
      Provider<IGlobalConfigManager> globalConfigManagerProvider) {
    this.bookRepositoryProvider = bookRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.commonRepositoryProvider = commonRepositoryProvider;
    this.localRepoProvider = localRepoProvider;
    this.localStorageRepositoryProvider = localStorageRepositoryProvider;
    this.globalConfigManagerProvider = globalConfigManagerProvider;
  }

  @Override
  public BookStoreVM get() {
    // The six providers are called left to right, in constructor parameter order. Java evaluates
    // arguments in that order, so if for example userRepositoryProvider throws, the later four are
    // never called and no view model is built.
    return newInstance(bookRepositoryProvider.get(), userRepositoryProvider.get(), commonRepositoryProvider.get(), localRepoProvider.get(), localStorageRepositoryProvider.get(), globalConfigManagerProvider.get());
  }

  public static BookStoreVM_Factory create(
      javax.inject.Provider<BookRepository> bookRepositoryProvider,
      javax.inject.Provider<UserRepository> userRepositoryProvider,
      javax.inject.Provider<CommonRepository> commonRepositoryProvider,
      javax.inject.Provider<LocalProfileRepository> localRepoProvider,
      javax.inject.Provider<LocalStorageRepository> localStorageRepositoryProvider,
      javax.inject.Provider<IGlobalConfigManager> globalConfigManagerProvider) {
    // Each of the six javax.inject providers is wrapped on its own, in the position the
    // constructor expects. All six types differ, so a misplaced argument fails to compile.
    return new BookStoreVM_Factory(Providers.asDaggerProvider(bookRepositoryProvider), Providers.asDaggerProvider(userRepositoryProvider), Providers.asDaggerProvider(commonRepositoryProvider), Providers.asDaggerProvider(localRepoProvider), Providers.asDaggerProvider(localStorageRepositoryProvider), Providers.asDaggerProvider(globalConfigManagerProvider));
  }

  public static BookStoreVM_Factory create(Provider<BookRepository> bookRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider,
      Provider<LocalStorageRepository> localStorageRepositoryProvider,
      Provider<IGlobalConfigManager> globalConfigManagerProvider) {
    // Passes the providers through unchanged, in the same order as the constructor parameters.
    return new BookStoreVM_Factory(bookRepositoryProvider, userRepositoryProvider, commonRepositoryProvider, localRepoProvider, localStorageRepositoryProvider, globalConfigManagerProvider);
  }

  public static BookStoreVM newInstance(BookRepository bookRepository,
      UserRepository userRepository, CommonRepository commonRepository,
      LocalProfileRepository localRepo, LocalStorageRepository localStorageRepository,
      IGlobalConfigManager globalConfigManager) {
    // The arguments follow the BookStoreVM constructor by position. If that constructor gains,
    // loses or reorders a parameter, this method, get and both create overloads must change
    // together.
    return new BookStoreVM(bookRepository, userRepository, commonRepository, localRepo, localStorageRepository, globalConfigManager);
  }
}
