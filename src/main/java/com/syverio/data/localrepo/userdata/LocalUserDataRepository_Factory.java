/*
 * Supplies LocalUserDataRepository objects, resolving a UserDataDao provider on each get and
 * passing the DAO to the repository constructor.
 */
package com.syverio.data.localrepo.userdata;

import com.syverio.database.dao.UserDataDao;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class LocalUserDataRepository_Factory implements Factory<LocalUserDataRepository> {
  private final Provider<UserDataDao> userDataDaoProvider;

  public LocalUserDataRepository_Factory(Provider<UserDataDao> userDataDaoProvider) {
    this.userDataDaoProvider = userDataDaoProvider;
  }

  /**
   * No instance is cached here, so two calls give two distinct repositories, though they may share
   * whatever DAO the provider returns.
   */
  @Override
  public LocalUserDataRepository get() {
    return newInstance(userDataDaoProvider.get());
  }

  public static LocalUserDataRepository_Factory create(Provider<UserDataDao> userDataDaoProvider) {
    return new LocalUserDataRepository_Factory(userDataDaoProvider);
  }

  public static LocalUserDataRepository_Factory create(
      javax.inject.Provider<UserDataDao> userDataDaoProvider) {
    return new LocalUserDataRepository_Factory(Providers.asDaggerProvider(userDataDaoProvider));
  }

  /**
   * Static path that needs no factory object and takes a DAO the caller has already resolved.
   */
  public static LocalUserDataRepository newInstance(UserDataDao userDataDao) {
    return new LocalUserDataRepository(userDataDao);
  }
}
