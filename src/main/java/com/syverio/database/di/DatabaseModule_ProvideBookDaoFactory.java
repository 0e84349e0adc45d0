/*
 * Hands out BookDao for Dagger: each get pulls the AppDatabase from its provider and calls
 * provideBookDao on the DatabaseModule object, with no caching of its own.
 */
package com.syverio.database.di;

import com.syverio.database.AppDatabase;
import com.syverio.database.dao.book.BookDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class DatabaseModule_ProvideBookDaoFactory implements Factory<BookDao> {
  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideBookDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public BookDao get() {
    return provideBookDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideBookDaoFactory create(
      javax.inject.Provider<AppDatabase> databaseProvider) {
    // The javax.inject overload wraps the provider with Providers.asDaggerProvider, so both
    // provider types build the same factory.
    return new DatabaseModule_ProvideBookDaoFactory(Providers.asDaggerProvider(databaseProvider));
  }

  public static DatabaseModule_ProvideBookDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideBookDaoFactory(databaseProvider);
  }

  public static BookDao provideBookDao(AppDatabase database) {
    // INSTANCE is used because DatabaseModule is a Kotlin object; a null DAO from the module
    // throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideBookDao(database));
  }
}
