/*
 * Supplies AppDatabase. get pulls a Context and a DatabaseEncryption from its two providers, hands
 * them to DatabaseModule's provideAppDatabase, and rejects a null result. The two create overloads
 * accept either javax.inject or Dagger providers, and Providers.asDaggerProvider converts the
 * javax.inject ones.
 */
package com.syverio.database.di;

import android.content.Context;

import com.syverio.database.AppDatabase;
import com.syverio.database.encryption.DatabaseEncryption;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class DatabaseModule_ProvideAppDatabaseFactory implements Factory<AppDatabase> {
  private final Provider<Context> contextProvider;

  private final Provider<DatabaseEncryption> databaseEncryptionProvider;

  public DatabaseModule_ProvideAppDatabaseFactory(Provider<Context> contextProvider,
      Provider<DatabaseEncryption> databaseEncryptionProvider) {
    this.contextProvider = contextProvider;
    this.databaseEncryptionProvider = databaseEncryptionProvider;
  }

  /**
   * Each call asks both providers again and builds through the module. Nothing is cached in this
   * class, so repeated calls return the same database only if DatabaseModule itself returns the
   * same one.
   */
  @Override
  public AppDatabase get() {
    return provideAppDatabase(contextProvider.get(), databaseEncryptionProvider.get());
  }

  public static DatabaseModule_ProvideAppDatabaseFactory create(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<DatabaseEncryption> databaseEncryptionProvider) {
    return new DatabaseModule_ProvideAppDatabaseFactory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(databaseEncryptionProvider));
  }

  public static DatabaseModule_ProvideAppDatabaseFactory create(
      Provider<Context> contextProvider, Provider<DatabaseEncryption> databaseEncryptionProvider) {
    return new DatabaseModule_ProvideAppDatabaseFactory(contextProvider, databaseEncryptionProvider);
  }

  /**
   * checkNotNullFromProvides throws a NullPointerException when the module returns null, so
   * callers never receive a null AppDatabase.
   */
  public static AppDatabase provideAppDatabase(Context context,
      DatabaseEncryption databaseEncryption) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideAppDatabase(context, databaseEncryption));
  }
}
