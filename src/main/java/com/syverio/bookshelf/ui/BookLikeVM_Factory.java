/*
 * Supplies BookLikeVM as a no-argument Dagger Factory built from four providers: posts, local
 * profile, books and local storage. get resolves all four and passes them to newInstance, the
 * single constructor call; the two create overloads accept javax.inject or Dagger providers,
 * wrapping the javax.inject ones before reaching the same constructor.
 */
package com.syverio.bookshelf.ui;

import com.syverio.data.localrepo.LocalProfileRepository;
import com.syverio.data.localrepo.LocalStorageRepository;
import com.syverio.data.repo.BookRepository;
import com.syverio.data.repo.PostRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class BookLikeVM_Factory implements Factory<BookLikeVM> {
  /**
   * Only providers are stored, so repositories are looked up lazily at each get rather than when
   * this factory is built.
   */
  private final Provider<PostRepository> postRepositoryProvider;

  private final Provider<LocalProfileRepository> localRepoProvider;

  private final Provider<BookRepository> bookRepositoryProvider;

  private final Provider<LocalStorageRepository> storageRepositoryProvider;

  public BookLikeVM_Factory(Provider<PostRepository> postRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider,
      Provider<BookRepository> bookRepositoryProvider,
      Provider<LocalStorageRepository> storageRepositoryProvider) {
    this.postRepositoryProvider = postRepositoryProvider;
    this.localRepoProvider = localRepoProvider;
    this.bookRepositoryProvider = bookRepositoryProvider;
    this.storageRepositoryProvider = storageRepositoryProvider;
  }

  @Override
  public BookLikeVM get() {
    // Resolves the providers in constructor order on every call; each BookLikeVM gets a shared or
    // a fresh repository depending on how each provider is scoped.
    return newInstance(postRepositoryProvider.get(), localRepoProvider.get(), bookRepositoryProvider.get(), storageRepositoryProvider.get());
  }

  public static BookLikeVM_Factory create(
      javax.inject.Provider<PostRepository> postRepositoryProvider,
      javax.inject.Provider<LocalProfileRepository> localRepoProvider,
      javax.inject.Provider<BookRepository> bookRepositoryProvider,
      javax.inject.Provider<LocalStorageRepository> storageRepositoryProvider) {
    // Providers.asDaggerProvider converts each javax.inject provider so both create overloads
    // reach the one constructor with the same field types.
    return new BookLikeVM_Factory(Providers.asDaggerProvider(postRepositoryProvider), Providers.asDaggerProvider(localRepoProvider), Providers.asDaggerProvider(bookRepositoryProvider), Providers.asDaggerProvider(storageRepositoryProvider));
  }

  public static BookLikeVM_Factory create(Provider<PostRepository> postRepositoryProvider,
      Provider<LocalProfileRepository> localRepoProvider,
      Provider<BookRepository> bookRepositoryProvider,
      Provider<LocalStorageRepository> storageRepositoryProvider) {
    return new BookLikeVM_Factory(postRepositoryProvider, localRepoProvider, bookRepositoryProvider, storageRepositoryProvider);
  }

  public static BookLikeVM newInstance(PostRepository postRepository,
      LocalProfileRepository localRepo, BookRepository bookRepository,
      LocalStorageRepository storageRepository) {
    // Direct entry point when the repositories already exist, bypassing all providers.
    return new BookLikeVM(postRepository, localRepo, bookRepository, storageRepository);
  }
}
