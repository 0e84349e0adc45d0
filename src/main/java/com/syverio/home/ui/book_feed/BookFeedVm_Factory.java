/*
 * Builds BookFeedVm instances that need one call-time argument, a ChannelResp, plus three
 * repositories taken from providers. The providers are stored once at construction. Each call to
 * get pulls a fresh value from every provider and hands all four values to newInstance, so the
 * providers' own scoping decides whether repositories are shared between instances. The two create
 * overloads differ only in provider type: the javax one first wraps each provider with
 * Providers.asDaggerProvider.
 */
package com.syverio.home.ui.book_feed;

import com.syverio.data.localrepo.LocalStorageRepository;
import com.syverio.data.repo.BookRepository;
import com.syverio.data.repo.CommonRepository;
import com.syverio.model.common.ChannelResp;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class BookFeedVm_Factory {
  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<LocalStorageRepository> storageRepositoryProvider;

  private final Provider<BookRepository> bookRepositoryProvider;

  public BookFeedVm_Factory(Provider<CommonRepository> commonRepositoryProvider,
      Provider<LocalStorageRepository> storageRepositoryProvider,
      Provider<BookRepository> bookRepositoryProvider) {
    this.commonRepositoryProvider = commonRepositoryProvider;
    this.storageRepositoryProvider = storageRepositoryProvider;
    this.bookRepositoryProvider = bookRepositoryProvider;
  }

  /**
   * Repositories are fetched on every call rather than cached in fields. The resp argument passes
   * through unchanged as the first constructor argument.
   */
  public BookFeedVm get(ChannelResp resp) {
    return newInstance(resp, commonRepositoryProvider.get(), storageRepositoryProvider.get(), bookRepositoryProvider.get());
  }

  public static BookFeedVm_Factory create(
      javax.inject.Provider<CommonRepository> commonRepositoryProvider,
      javax.inject.Provider<LocalStorageRepository> storageRepositoryProvider,
      javax.inject.Provider<BookRepository> bookRepositoryProvider) {
    return new BookFeedVm_Factory(Providers.asDaggerProvider(commonRepositoryProvider), Providers.asDaggerProvider(storageRepositoryProvider), Providers.asDaggerProvider(bookRepositoryProvider));
  }

  public static BookFeedVm_Factory create(Provider<CommonRepository> commonRepositoryProvider,
      Provider<LocalStorageRepository> storageRepositoryProvider,
      Provider<BookRepository> bookRepositoryProvider) {
    return new BookFeedVm_Factory(commonRepositoryProvider, storageRepositoryProvider, bookRepositoryProvider);
  }

  public static BookFeedVm newInstance(ChannelResp resp, CommonRepository commonRepository,
      LocalStorageRepository storageRepository, BookRepository bookRepository) {
    return new BookFeedVm(resp, commonRepository, storageRepository, bookRepository);
  }
}
