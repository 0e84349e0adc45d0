/*
 * Supplies UserDao instances for dependency injection by asking a provider for the AppDatabase and
 * passing it to DatabaseModule.provideUserDao. Nothing is cached, so each get() repeats both
 * calls.
 */
package com.syverio.database.di;

import com.syverio.database.AppDatabase;
import com.syverio.database.dao.UserDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class DatabaseModule_ProvideUserDaoFactory implements Factory<UserDao> {
  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideUserDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public UserDao get() {
    return provideUserDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideUserDaoFactory create(
      javax.inject.Provider<AppDatabase> databaseProvider) {
    // Wraps a javax.inject provider so that both create overloads end in the same constructor.
    return new DatabaseModule_ProvideUserDaoFactory(Providers.asDaggerProvider(databaseProvider));
  }

  public static DatabaseModule_ProvideUserDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideUserDaoFactory(databaseProvider);
  }

  public static UserDao provideUserDao(AppDatabase database) {
    // A null from the module call makes checkNotNullFromProvides throw a NullPointerException
    // rather than return null.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideUserDao(database));
  }
}
