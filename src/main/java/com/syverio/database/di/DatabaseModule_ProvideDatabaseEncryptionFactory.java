/*
 * Provides DatabaseEncryption without any inputs, by calling DatabaseModule's
 * provideDatabaseEncryption and rejecting null.
 */
package com.syverio.database.di;

import com.syverio.database.encryption.DatabaseEncryption;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseModule_ProvideDatabaseEncryptionFactory implements Factory<DatabaseEncryption> {
  @Override
  public DatabaseEncryption get() {
    return provideDatabaseEncryption();
  }

  public static DatabaseModule_ProvideDatabaseEncryptionFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DatabaseEncryption provideDatabaseEncryption() {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDatabaseEncryption());
  }

  /**
   * Holds the single factory instance. The JVM initialises it once, on the first call to create,
   * because the holder class is loaded only then.
   */
  private static final class InstanceHolder {
    static final DatabaseModule_ProvideDatabaseEncryptionFactory INSTANCE = new DatabaseModule_ProvideDatabaseEncryptionFactory();
  }
}
