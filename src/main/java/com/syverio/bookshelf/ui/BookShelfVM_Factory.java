/*
 * Supplies BookShelfVM as a no-argument Dagger Factory built from book, local profile, common and
 * post repository providers. get resolves all four and hands them to newInstance, the single
 * constructor call, while the create overloads take javax.inject or Dagger providers and convert
 * the former before building the same factory.
 */
package com.syverio.bookshelf.ui;

import com.syverio.data.localrepo.LocalProfileRepository;
import com.syverio.data.repo.BookRepository;
import com.syverio.data.repo.CommonRepository;
import com.syverio.data.repo.PostRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class BookShelfVM_Factory implements Factory<BookShelfVM> {
  /**
   * Storing providers defers every repository lookup until get runs, not when the factory is
   * created.
   */
  private final Provider<BookRepository> bookRepositoryProvider;

  private final Provider<LocalProfileRepository> localRepoProvider;

  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<PostRepository> postRepositoryProvider;

  public BookShelfVM_Factory(Provider<BookRepository> bookRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider,
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<PostRepository> postRepositoryProvider) {
    this.bookRepositoryProvider = bookRepositoryProvider;
    this.localRepoProvider = localRepoProvider;
    this.commonRepositoryProvider = commonRepositoryProvider;
    this.postRepositoryProvider = postRepositoryProvider;
  }

  @Override
  public BookShelfVM get() {
    // Providers are asked once per call in constructor order, so a scoped provider shares its
    // repository across BookShelfVM instances while an unscoped one supplies a new one each time.
    return newInstance(bookRepositoryProvider.get(), localRepoProvider.get(), commonRepositoryProvider.get(), postRepositoryProvider.get());
  }

  public static BookShelfVM_Factory create(
      javax.inject.Provider<BookRepository> bookRepositoryProvider,
      javax.inject.Provider<LocalProfileRepository> localRepoProvider,
      javax.inject.Provider<CommonRepository> commonRepositoryProvider,
      javax.inject.Provider<PostRepository> postRepositoryProvider) {
    // Each javax.inject provider passes through Providers.asDaggerProvider so the fields keep one
    // provider type.
    return new BookShelfVM_Factory(Providers.asDaggerProvider(bookRepositoryProvider), Providers.asDaggerProvider(localRepoProvider), Providers.asDaggerProvider(commonRepositoryProvider), Providers.asDaggerProvider(postRepositoryProvider));
  }

  public static BookShelfVM_Factory create(Provider<BookRepository> bookRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider,
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<PostRepository> postRepositoryProvider) {
    return new BookShelfVM_Factory(bookRepositoryProvider, localRepoProvider, commonRepositoryProvider, postRepositoryProvider);
  }

  public static BookShelfVM newInstance(BookRepository bookRepository,
      LocalProfileRepository localRepo, CommonRepository commonRepository,
      PostRepository postRepository) {
    // Usable directly with existing repositories, without going through any provider.
    return new BookShelfVM(bookRepository, localRepo, commonRepository, postRepository);
  }
}
