/*
 * Builds a LongReaderVM from three repositories: local user data, remote book data and local book
 * data. The constructor stores one provider for each. get() pulls a value from each provider in
 * that order and passes them to newInstance, which calls the view model's constructor. Two create
 * overloads accept either Dagger or javax.inject providers, and the javax ones are adapted before
 * storage. The constructor's parameter order must match the order used in get(), because the first
 * two repository types differ only by role.
 */
package com.syverio.main.longReader;

import com.syverio.data.localrepo.LocalBookRepository;
import com.syverio.data.localrepo.userdata.LocalUserDataRepository;
import com.syverio.data.repo.BookRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class LongReaderVM_Factory implements Factory<LongReaderVM> {
  private final Provider<LocalUserDataRepository> localUserDataRepositoryProvider;

  private final Provider<BookRepository> bookRepositoryProvider;

  private final Provider<LocalBookRepository> localBookRepositoryProvider;

  public LongReaderVM_Factory(Provider<LocalUserDataRepository> localUserDataRepositoryProvider,
      Provider<BookRepository> bookRepositoryProvider,
      Provider<LocalBookRepository> localBookRepositoryProvider) {
    this.localUserDataRepositoryProvider = localUserDataRepositoryProvider;
    this.bookRepositoryProvider = bookRepositoryProvider;
    this.localBookRepositoryProvider = localBookRepositoryProvider;
  }

  @Override
  public LongReaderVM get() {
    // A fresh LongReaderVM comes from every call, and each of the three providers is queried once
    // per call. Whether repositories are shared depends on how those providers are scoped.
    return newInstance(localUserDataRepositoryProvider.get(), bookRepositoryProvider.get(), localBookRepositoryProvider.get());
  }

  public static LongReaderVM_Factory create(
      javax.inject.Provider<LocalUserDataRepository> localUserDataRepositoryProvider,
      javax.inject.Provider<BookRepository> bookRepositoryProvider,
      javax.inject.Provider<LocalBookRepository> localBookRepositoryProvider) {
    // Each of the three javax.inject providers is adapted separately, in the same order the
    // constructor takes them.
    return new LongReaderVM_Factory(Providers.asDaggerProvider(localUserDataRepositoryProvider), Providers.asDaggerProvider(bookRepositoryProvider), Providers.asDaggerProvider(localBookRepositoryProvider));
  }

  public static LongReaderVM_Factory create(
      Provider<LocalUserDataRepository> localUserDataRepositoryProvider,
      Provider<BookRepository> bookRepositoryProvider,
      Provider<LocalBookRepository> localBookRepositoryProvider) {
    return new LongReaderVM_Factory(localUserDataRepositoryProvider, bookRepositoryProvider, localBookRepositoryProvider);
  }

  /**
   * Lets callers that already hold all three repositories build the view model directly, without
   * providers.
   */
  public static LongReaderVM newInstance(LocalUserDataRepository localUserDataRepository,
      BookRepository bookRepository, LocalBookRepository localBookRepository) {
    return new LongReaderVM(localUserDataRepository, bookRepository, localBookRepository);
  }
}
