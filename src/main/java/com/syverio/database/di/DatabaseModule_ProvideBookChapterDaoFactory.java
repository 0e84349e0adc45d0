/*
 * Turns an AppDatabase from its provider into a BookChapterDao by delegating to DatabaseModule's
 * provideBookChapterDao, and fails on a null result. The DAO depends on the database, so getting a
 * DAO first makes the database provider produce an AppDatabase.
 */
package com.syverio.database.di;

import com.syverio.database.AppDatabase;
import com.syverio.database.dao.book.BookChapterDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class DatabaseModule_ProvideBookChapterDaoFactory implements Factory<BookChapterDao> {
  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideBookChapterDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  /**
   * Every get makes a fresh call to the database provider and the module, because this class
   * stores no DAO.
   */
  @Override
  public BookChapterDao get() {
    return provideBookChapterDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideBookChapterDaoFactory create(
      javax.inject.Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideBookChapterDaoFactory(Providers.asDaggerProvider(databaseProvider));
  }

  public static DatabaseModule_ProvideBookChapterDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideBookChapterDaoFactory(databaseProvider);
  }

  /**
   * A null from the module becomes a NullPointerException here.
   */
  public static BookChapterDao provideBookChapterDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideBookChapterDao(database));
  }
}
