/*
 * Produces a UserDataDao from the AppDatabase its provider supplies, through DatabaseModule's
 * provideUserDataDao, and throws if that returns null. Like the BookChapterDao factory, it needs
 * the database to resolve first.
 */
package com.syverio.database.di;

import com.syverio.database.AppDatabase;
import com.syverio.database.dao.UserDataDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class DatabaseModule_ProvideUserDataDaoFactory implements Factory<UserDataDao> {
  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideUserDataDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  /**
   * Every get fetches the database again from the provider and asks the module again, and no
   * result is kept.
   */
  @Override
  public UserDataDao get() {
    return provideUserDataDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideUserDataDaoFactory create(
      javax.inject.Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideUserDataDaoFactory(Providers.asDaggerProvider(databaseProvider));
  }

  public static DatabaseModule_ProvideUserDataDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideUserDataDaoFactory(databaseProvider);
  }

  /**
   * Static entry point that works without a factory instance. A null DAO triggers a
   * NullPointerException.
   */
  public static UserDataDao provideUserDataDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideUserDataDao(database));
  }
}
