/*
 * Builds LocalBookRepository objects for Dagger's dependency graph from two providers, one for
 * BookDao and one for BookChapterDao. The providers are stored at construction and are resolved
 * only when get is called, so no DAO is requested until a repository is needed.
 */
package com.syverio.data.localrepo;

import com.syverio.database.dao.book.BookChapterDao;
import com.syverio.database.dao.book.BookDao;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class LocalBookRepository_Factory implements Factory<LocalBookRepository> {
  private final Provider<BookDao> bookDaoProvider;

  private final Provider<BookChapterDao> chapterDaoProvider;

  public LocalBookRepository_Factory(Provider<BookDao> bookDaoProvider,
      Provider<BookChapterDao> chapterDaoProvider) {
    this.bookDaoProvider = bookDaoProvider;
    this.chapterDaoProvider = chapterDaoProvider;
  }

  /**
   * Each call resolves both providers, the book DAO first and then the chapter DAO by Java's
   * left-to-right argument order, and returns a new repository; this class keeps no cached
   * instance.
   */
  @Override
  public LocalBookRepository get() {
    return newInstance(bookDaoProvider.get(), chapterDaoProvider.get());
  }

  public static LocalBookRepository_Factory create(Provider<BookDao> bookDaoProvider,
      Provider<BookChapterDao> chapterDaoProvider) {
    return new LocalBookRepository_Factory(bookDaoProvider, chapterDaoProvider);
  }

  public static LocalBookRepository_Factory create(
      javax.inject.Provider<BookDao> bookDaoProvider,
      javax.inject.Provider<BookChapterDao> chapterDaoProvider) {
    return new LocalBookRepository_Factory(Providers.asDaggerProvider(bookDaoProvider), Providers.asDaggerProvider(chapterDaoProvider));
  }

  public static LocalBookRepository newInstance(BookDao bookDao, BookChapterDao chapterDao) {
    return new LocalBookRepository(bookDao, chapterDao);
  }
}
